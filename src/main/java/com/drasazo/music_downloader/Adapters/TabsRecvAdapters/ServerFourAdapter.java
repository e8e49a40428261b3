/*
 * Shows server-four music results from a paged list, using a separate error layout for any item
 * whose title is exactly "ERROR". Binding a regular row fills in its title, artist and cover. It
 * then asks the song-info API about that item's music id and writes the chosen download URL back
 * into the same MusicList object. As a result, getDataRes returns the item with its file URI only
 * after that reply has arrived. Card and download taps reach OnItemClickListener as adapter
 * positions, and because holders capture the listener when created, it must be set before rows are
 * built.
 */
package com.drasazo.music_downloader.Adapters.TabsRecvAdapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicInfo;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicInfoRes;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientFour.MusicInfoRetro;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerFourAdapter extends PagedListAdapter<MusicList, RecyclerView.ViewHolder> {

    /**
     * The two type values only need to differ from each other; onCreateViewHolder and
     * onBindViewHolder both compare against them.
     */
    private static final int VIEW_TYPE_ERROR = 1;
    private static final int VIEW_TYPE_REGULAR = 5;
    private Context mctx;
    private static final String TAG="ServerFourAdapter";

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
       this.onItemClickListener=onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // An item titled exactly "ERROR" (contentEquals is case-sensitive) is drawn with the error
        // layout; every other title gets the regular row.
        String itemstr = getItem(position).getMusic_title();
        if (itemstr.contentEquals("ERROR")) {
            return VIEW_TYPE_ERROR;
        } else {
            if (!itemstr.contentEquals("ERROR") ) {
                return VIEW_TYPE_REGULAR;
            }
            else {
                return 0;
            }
        }

    }
    /**
     * One client serves the song-info request that each regular row sends when it is bound.
     */
    private MusicInfoRetro musicInfoRetro;

     public ServerFourAdapter(Context context) {
        super(diffCallback);
        this.mctx = context;
        if (musicInfoRetro==null)
            musicInfoRetro= new MusicInfoRetro();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            if (viewType == VIEW_TYPE_ERROR) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.error_layout, parent, false);
                return new ErrorViewHolder(view);
            }
            if (viewType == VIEW_TYPE_REGULAR) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.servers_adpt_layout, parent, false);
                // The regular holder receives whatever listener is set at this moment and keeps
                // it.
                return new RegularViewHolder(view,onItemClickListener);
            }
            else {
                return null;
            }
        }catch (OutOfMemoryError e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MusicList dataItem=getItem(position);
        // Switching on the holder's own view type keeps each cast in line with the layout that
        // holder was inflated with.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ERROR:
                ((ErrorViewHolder) holder).bind(dataItem);
                break;

            case VIEW_TYPE_REGULAR:
                RegularViewHolder regularViewHolder=(RegularViewHolder)holder;
                // The holder is passed in so that setImageNameAndArtist, an adapter method, can
                // reach its views.
                regularViewHolder.bind(regularViewHolder,dataItem);
                break;
        }
    }

     //////////////////////////////setting image name and artist///////
    private void setImageNameAndArtist(RegularViewHolder holder,MusicList dataItems){

        // Titles use the same 18-character cut as the artist below. For example, a 30-character
        // title shows its first 18 characters plus "...", while a title of 18 or fewer shows
        // whole.
        if(!TextUtils.isEmpty(dataItems.getMusic_title())){
            String songnamesub= dataItems.getMusic_title()
                    .substring(0,Math.min(dataItems.getMusic_title().length(),18));

            if(dataItems.getMusic_title().length()<=18)
                holder.songName.setText(dataItems.getMusic_title());
            else
                holder.songName.setText(songnamesub+"...");
        }else{
            // Empty or null values still set text, so a recycled row drops the previous item's
            // title or artist.
            holder.songName.setText("No Song name found");
        }
        if(!TextUtils.isEmpty(dataItems.getMusic_artist())){
            String artistnamesub= dataItems.getMusic_artist()
                    .substring(0,Math.min(dataItems.getMusic_artist().length(),18));

            if(dataItems.getMusic_artist().length()<=18)
                holder.artistName.setText(dataItems.getMusic_artist());
            else
                holder.artistName.setText(artistnamesub+"...");
        }else{
            holder.artistName.setText("No Artist found");
        }
        //checken imgurl
        if (TextUtils.isEmpty(dataItems.getCover_img())){
            // With no cover URL, the dummy image is still loaded through Picasso, so any earlier
            // request on this recycled ImageView is replaced.
            Picasso.get()
                    .load(R.drawable.song_dummy_img)
                    .into(holder.image);

        }else{
            // Covers are resized to a square whose side is the _30sdp dimension in pixels, with
            // the dummy image shown while loading.
            int dim= mctx.getResources().getDimensionPixelSize(R.dimen._30sdp);
            Picasso.get()
                    .load(dataItems.getCover_img())
                    .resize(dim,dim)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);

        }
    }


    ///////////////////////////////////item count///////////////////////////////////////////
    @Override
    public int getItemCount() {
        // Delegates to PagedListAdapter, giving the size of the current paged list.
        return super.getItemCount();
    }

    /**
     * Finds the same row views as RegularViewHolder and forwards card and download taps with the
     * holder's adapter position in the same way.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardContainer;
        AppCompatTextView songName,artistName;
        AppCompatImageView image;
        AppCompatImageButton downBtn;

        public ItemViewHolder(@NonNull View itemView,OnItemClickListener onItemClickListener) {
            super(itemView);

            cardContainer= itemView.findViewById(R.id.main_cArd);
            songName=itemView.findViewById(R.id.song_name);
            artistName=itemView.findViewById(R.id.artist_name);
            image=itemView.findViewById(R.id.song_img);
            downBtn=itemView.findViewById(R.id.download_btn);


            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= getAdapterPosition();
                    if(onItemClickListener != null && position!=RecyclerView.NO_POSITION){
                        onItemClickListener.onDownloadClick(position);
                    }
                }
            });
            cardContainer.setOnClickListener((View v) -> {
                    int pos= getAdapterPosition();
                    if(onItemClickListener !=null && pos != RecyclerView.NO_POSITION){ onItemClickListener.onItemCLicked(pos);}
            });

        }
    }

    ////////////////////////////////////////////error view holder /////////////////////////////////
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the back_img view of error_layout; the error row is shown as inflated, with
         * nothing taken from the item.
         */
        private AppCompatImageView appCompatImageView;
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            appCompatImageView=itemView.findViewById(R.id.back_img);

        }
        void bind(MusicList dataItems) {
        }

    }
    /////////////////////////////////////View holder for regular data/////////////////////////
    class RegularViewHolder extends RecyclerView.ViewHolder {
        CardView cardContainer;
        AppCompatTextView songName,artistName;
        AppCompatImageView image;
        AppCompatImageButton downBtn;

        /**
         * Both click handlers capture the listener passed here, so a later setOnItemClickListener
         * does not reach this holder.
         */
        public RegularViewHolder(@NonNull View itemView,OnItemClickListener onItemClickListener) {
            super(itemView);

            cardContainer= itemView.findViewById(R.id.main_cArd);
            songName=itemView.findViewById(R.id.song_name);
            artistName=itemView.findViewById(R.id.artist_name);
            image=itemView.findViewById(R.id.song_img);
            downBtn=itemView.findViewById(R.id.download_btn);


            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so changes to the list since binding don't
                    // shift which item is reported, and NO_POSITION drops the tap.
                    int position= getAdapterPosition();
                    if(onItemClickListener != null && position!=RecyclerView.NO_POSITION){
                        onItemClickListener.onDownloadClick(position);
                    }
                }
            });
            cardContainer.setOnClickListener((View v) -> {
                    int pos= getAdapterPosition();
                    if(onItemClickListener !=null && pos != RecyclerView.NO_POSITION){ onItemClickListener.onItemCLicked(pos);}


            });

        }
        /**
         * Fills the views only when the item is non-null, then enqueues a song-info request for
         * its music id. Each bind sends a new request, so a row scrolled back into view fetches
         * again. The reply writes into the captured dataItems object even if this holder has since
         * been rebound to another item.
         */
        void bind( RegularViewHolder holder, MusicList dataItems) {
            if (dataItems!=null){
                setImageNameAndArtist(holder,dataItems);
            }
            MusicList mediaMusicList= new MusicList();
            mediaMusicList.setMusic_id(mediaMusicList.getMusic_id());
            mediaMusicList.setCover_img(mediaMusicList.getCover_img());
            mediaMusicList.setMusic_title(mediaMusicList.getMusic_title());
            mediaMusicList.setMusic_artist(mediaMusicList.getMusic_artist());
            //Getting song info
            musicInfoRetro.getApi().getSongInfo(dataItems.getMusic_id())
                    .enqueue(new Callback<MusicInfoRes>() {

                        // Retrofit's enqueue delivers this callback on the main thread on Android.
                        // A reply that is unsuccessful or has no body leaves the item's file URI
                        // unchanged.
                        @Override
                        public void onResponse(Call<MusicInfoRes> call, Response<MusicInfoRes> response) {
                            if (response.isSuccessful()&&response.body()!=null){
                                try {
                                    MusicInfo musicInfo= response.body().getMusic_info();
                                    String song_url=musicInfo.getFile_url();
                                    String song_url32=musicInfo.getFile_32_url();
                                    String song_url320=musicInfo.getFile_320_url();

                                    // URLs are tried in the order default, 32, 320, and the first
                                    // non-empty one wins. For example, an empty default, "x" for
                                    // 32 and "y" for 320 gives "x". If all three are empty, the
                                    // URI becomes an empty string.
                                    if (!TextUtils.isEmpty(song_url)){
                                        dataItems.setFile_uri(song_url);
                                        mediaMusicList.setFile_uri(song_url);
                                    }
                                    else if (!TextUtils.isEmpty(song_url32)){
                                        dataItems.setFile_uri(song_url32);
                                        mediaMusicList.setFile_uri(song_url32);
                                    }
                                    else if (!TextUtils.isEmpty(song_url320)){
                                        dataItems.setFile_uri(song_url320);
                                        mediaMusicList.setFile_uri(song_url320);
                                    }
                                    else{
                                        mediaMusicList.setFile_uri("");
                                        dataItems.setFile_uri("");
                                    }
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                    dataItems.setFile_uri("");
                                }

                            }

                        }

                        // Network or response-conversion failures also set an empty URI on the
                        // item.
                        @Override
                        public void onFailure(Call<MusicInfoRes> call, Throwable t) {
                            dataItems.setFile_uri("");

                        }

                    });
        }


    }

    ////////////////////////////////////diffrence utils///////////////////////////////////////////////////
    private static DiffUtil.ItemCallback<MusicList> diffCallback =
            new DiffUtil.ItemCallback<MusicList>() {
                @Override
                public boolean areItemsTheSame(@NonNull MusicList oldItem, @NonNull MusicList newItem) {
                    // Items are matched by music id, so an item whose other fields change is
                    // updated in place rather than removed and re-added.
                    return oldItem.getMusic_id().contentEquals(newItem.getMusic_id());
                }

                @Override
                public boolean areContentsTheSame(@NonNull MusicList oldItem, @NonNull MusicList newItem) {
                    // Any of the four fields may be null: file URI is set only by the song-info
                    // request, so a row never bound has none yet.
                    return TextUtils.equals(oldItem.getMusic_artist(), newItem.getMusic_artist()) &&
                            TextUtils.equals(oldItem.getCover_img(), newItem.getCover_img()) &&
                            TextUtils.equals(oldItem.getFile_uri(), newItem.getFile_uri()) &&
                            TextUtils.equals(oldItem.getMusic_title(), newItem.getMusic_title());


                }
            };
    /**
     * Returns the item from the current paged list. PagedListAdapter's getItem also tells the list
     * which position is in use, which can start loading nearby pages.
     */
    public MusicList getDataRes(int position) throws IndexOutOfBoundsException{
        return getItem(position);
    }
    /**
     * onItemCLicked serves card taps and onDownloadClick download-button taps; both receive
     * adapter positions that getDataRes maps back to items.
     */
    public interface OnItemClickListener{
        void onItemCLicked(int position);
        void onDownloadClick(int position);
    }

}
