/*
 * Lists server-five search results in a RecyclerView, and DiffUtil works out which rows changed
 * whenever a new list is submitted. onCreateViewHolder inflates the shared row layout and hands
 * the current listener to each holder. onBindViewHolder fills in the cover image and the song and
 * artist names for that position. A tap on a row's card or download button becomes an adapter
 * position passed to OnItemClickListener, and getData turns that position back into an item. Set
 * the listener before the list is shown, because each holder keeps the listener it was created
 * with.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.RetrofitModels.Server5Res.Server_five_res_ser;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.SongInfoRetro;
import com.squareup.picasso.Picasso;

public class ServerFiveAdapter extends ListAdapter<Server_five_res_ser, ServerFiveAdapter.SongsViewHolder> {

    private static final String TAG = "ServerFiveAdapter";
    private Context context;
    public OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    private SongInfoRetro songInfoRetro;
    /**
     * Holds the most recently inflated row; each call to onCreateViewHolder overwrites it before
     * building the holder.
     */
    View view=null;


    public ServerFiveAdapter(Context ctx){
        super(DIFF_CALLBACK);
        this.context=ctx;
        songInfoRetro= new SongInfoRetro();
    }
    @NonNull
    @Override
    public SongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try{
             view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.servers_adpt_layout,parent,false);

        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        SongsViewHolder songsViewHolder= new SongsViewHolder(view,onItemClickListener);
        return songsViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SongsViewHolder holder, int position) {

        Server_five_res_ser currentItem= getItem(position);
        //<--------------------------------image and text setter----------------->
        if (!TextUtils.isEmpty(currentItem.getImgUrl())){
           // Picasso scales the cover to a square whose side is the _30sdp dimension in pixels,
           // and shows the dummy image while it loads.
           int dimen= context.getResources().getDimensionPixelSize(R.dimen._30sdp);
            Picasso.get()
                    .load((currentItem.getImgUrl()))
                    .resize(dimen,dimen)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);
        }
        else{
            // Even without a URL, the image goes through a Picasso request. This replaces any
            // cover request still pending on this recycled ImageView from the item it showed
            // before.
            Picasso.get()
                    .load(R.drawable.song_dummy_img)
                    .into(holder.image);
        }

        if(!TextUtils.isEmpty(currentItem.getSong_name())){
            // Names longer than 18 characters are cut to their first 18 and given "...". For
            // example, a 25-character title shows as 18 characters plus the dots, 21 in all, while
            // an 18-character title shows whole.
            String songnamesub= currentItem.getSong_name()
                    .substring(0,Math.min(currentItem.getSong_name().length(),18));

            if(currentItem.getSong_name().length()<=18)
                holder.songName.setText(currentItem.getSong_name());
            else
                holder.songName.setText(songnamesub+"...");
        }else{
            // An empty or null name still sets text, so a recycled row never keeps the previous
            // song's name.
            holder.songName.setText("No song name found");
        }
        // The artist follows the same 18-character rule as the song name, with its own fallback
        // text.
        if(!TextUtils.isEmpty(currentItem.getArtist_name())){
            String artistnamesub= currentItem.getArtist_name()
                    .substring(0,Math.min(currentItem.getArtist_name().length(),18));

            if(currentItem.getArtist_name().length()<=18)
                holder.artistName.setText(currentItem.getArtist_name());
            else
                holder.artistName.setText(artistnamesub+"...");
        }else{
            holder.artistName.setText("No Artist found");
        }


    }

    private static final DiffUtil.ItemCallback<Server_five_res_ser> DIFF_CALLBACK=
            new DiffUtil.ItemCallback<Server_five_res_ser>() {
                @Override
                public boolean areItemsTheSame(@NonNull Server_five_res_ser oldItem, @NonNull Server_five_res_ser newItem) {
                    // Rows are matched by song URL, so a reordered item keeps its holder and only
                    // its contents are compared next.
                    return oldItem.getSong_url().equals(newItem.getSong_url());
                }

                @Override
                public boolean areContentsTheSame(@NonNull Server_five_res_ser oldItem, @NonNull Server_five_res_ser newItem) {
                    // Name, artist and image URL must all match for the row to skip a rebind; any
                    // of them may be null, as the binder allows.
                    return  TextUtils.equals(oldItem.getSong_name(), newItem.getSong_name()) &&
                            TextUtils.equals(oldItem.getArtist_name(), newItem.getArtist_name()) &&
                            TextUtils.equals(oldItem.getImgUrl(), newItem.getImgUrl());
                }
            };

    /**
     * Returns the item at that position in the currently submitted list, which is how click
     * positions from OnItemClickListener become songs.
     */
    public Server_five_res_ser getData(int position) throws IndexOutOfBoundsException{
        return getItem(position);
    }

    public class SongsViewHolder extends RecyclerView.ViewHolder {

        CardView cardContainer;
        AppCompatTextView songName,artistName;
        AppCompatImageView image;
        AppCompatImageButton downBtn;

        public SongsViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
                cardContainer= itemView.findViewById(R.id.main_cArd);
                songName=itemView.findViewById(R.id.song_name);
                artistName=itemView.findViewById(R.id.artist_name);
                image=itemView.findViewById(R.id.song_img);
                downBtn=itemView.findViewById(R.id.download_btn);

            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than stored at bind, so inserts or
                    // removals since binding don't change which item is reported. NO_POSITION
                    // during a pending layout change drops the tap.
                    int position= getAdapterPosition();
                    if(onItemClickListener != null && position!=RecyclerView.NO_POSITION){
                        onItemClickListener.onDownloadClick(position);
                    }
                }
            });
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener !=null){
                        int pos= getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                        onItemClickListener.OnItemClick(pos);
                        }
                    }
            });
            }
        }
    /**
     * OnItemClick serves taps on the card and onDownloadClick taps on the download button; both
     * receive the adapter position.
     */
    public interface OnItemClickListener{
        void OnItemClick(int position);
        void onDownloadClick(int position);
    }
}
