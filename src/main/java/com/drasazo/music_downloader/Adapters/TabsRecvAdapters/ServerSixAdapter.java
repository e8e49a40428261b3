/*
 * Shows a list of song results in a RecyclerView as cards with a shortened song name, an artist
 * name and a cover image loaded through Picasso. ListAdapter compares each new list against the
 * previous one using DIFF_CALLBACK to decide which rows change. A tap on a card or its download
 * button reports the adapter position to the listener set through setOnItemClickListener, and
 * getData maps that position back to its item.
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

public class ServerSixAdapter extends ListAdapter<Server_five_res_ser, ServerSixAdapter.SongsViewHolder> {
    private Context context;
    /**
     * Holds the most recently inflated row view; onCreateViewHolder writes it and passes it
     * straight to the new holder.
     */
    View view;
    private static final String TAG = "ServerSixAdapter";
    private SongInfoRetro songInfoRetro;
    public OnItemClickListener onItemClickListener;


    /**
     * Each holder copies the listener when it is constructed, so it has to be set before rows are
     * created to receive their clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context supplies the cover size dimension when rows are bound.
     */
    public ServerSixAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        songInfoRetro = new SongInfoRetro();


    }

    /**
     * Rows count as the same item when their song URLs match, and such an item is redrawn when its
     * name, artist or image URL text differs. Both methods call methods on the old item's strings,
     * so those fields must be non-null.
     */
    private static final DiffUtil.ItemCallback<Server_five_res_ser> DIFF_CALLBACK = new DiffUtil.ItemCallback<Server_five_res_ser>() {
        @Override
        public boolean areItemsTheSame(@NonNull Server_five_res_ser oldItem, @NonNull Server_five_res_ser newItem) {
            return oldItem.getSong_url().equals(newItem.getSong_url());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Server_five_res_ser oldItem, @NonNull Server_five_res_ser newItem) {
            return (oldItem.getSong_name().contentEquals(newItem.getSong_name()) &&
                    oldItem.getArtist_name().contentEquals(newItem.getArtist_name()) &&
                    oldItem.getImgUrl().contentEquals(newItem.getImgUrl()));
        }
    };

    @NonNull
    @Override
    public SongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.servers_adpt_layout, parent, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SongsViewHolder(view, onItemClickListener);
    }


    /**
     * Every branch sets the image and both texts, so a recycled holder never shows a previous
     * song's values.
     */
    @Override
    public void onBindViewHolder(@NonNull SongsViewHolder holder, int position) {
        Server_five_res_ser songChartData = getItem(position);

        // A non-empty image URL is loaded and scaled to a square the size of the _30sdp dimension
        // in pixels, with the placeholder shown until it arrives. Otherwise the placeholder itself
        // is loaded, so a recycled row's cover is replaced.
        if (!TextUtils.isEmpty(songChartData.getImgUrl())) {
            int widthHeight = context.getResources().getDimensionPixelSize(R.dimen._30sdp);

            Picasso.get()
                    .load(songChartData.getImgUrl())
                    .resize(widthHeight, widthHeight)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);

        } else {
            Picasso.get().load(R.drawable.song_dummy_img).into(holder.image);

        }
        if (!TextUtils.isEmpty(songChartData.getSong_name())) {
            // Names over 18 characters keep their first 18 characters followed by "...". For
            // example, a 20-character title shows 18 characters plus the dots, while an empty or
            // null name shows the fallback text.
            String song_name = songChartData.getSong_name().substring(0, Math.min(songChartData.getSong_name().length(), 18));

            if (songChartData.getSong_name().length() <= 18)
                holder.songName.setText(songChartData.getSong_name());
            else
                holder.songName.setText(song_name + "...");

        } else
            holder.songName.setText("No song name found");
        // Artist names follow the same 18-character rule and have their own fallback text.
        if (!TextUtils.isEmpty(songChartData.getArtist_name())) {
            String artist_name = songChartData.getArtist_name().substring(0, Math.min(songChartData.getArtist_name().length(), 18));


            if (songChartData.getArtist_name().length() <= 18)
                holder.artistName.setText(songChartData.getArtist_name());
            else
                holder.artistName.setText(artist_name + "...");
        } else
            holder.artistName.setText("No Artist found");


    }

    /**
     * Maps an adapter position, such as one from OnItemClickListener, back to its item.
     */
    public Server_five_res_ser getData(int pos) throws IndexOutOfBoundsException {
        return getItem(pos);
    }

    /**
     * Both methods receive the row's adapter position: OnItemClick for a tap on the card and
     * onDownloadClick for the download button.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void onDownloadClick(int position);
    }

    public class SongsViewHolder extends RecyclerView.ViewHolder {
        public CardView cardContainer;
        public AppCompatTextView songName;
        public AppCompatTextView artistName;
        public AppCompatImageView image;
        public AppCompatImageButton downBtn;


        /**
         * The listener is captured here, so a later change through setOnItemClickListener does not
         * reach holders that already exist.
         */
        public SongsViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);

            cardContainer = itemView.findViewById(R.id.main_cArd);
            songName = itemView.findViewById(R.id.song_name);
            artistName = itemView.findViewById(R.id.artist_name);
            image = itemView.findViewById(R.id.song_img);

            downBtn = itemView.findViewById(R.id.download_btn);
            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //on download button clicked
                    int item_loction = getAdapterPosition();
                    // A position of NO_POSITION means the row is being removed or is waiting for
                    // layout, so the click is dropped instead of being reported with an invalid
                    // index.
                    if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                        onItemClickListener.onDownloadClick(item_loction);
                    }
                }
            });
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //ON CARD CLICKED
                    int item_loction = getAdapterPosition();
                    if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                        onItemClickListener.OnItemClick(item_loction);
                    }
                }
            });

        }


    }

}
