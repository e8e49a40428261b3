/*
 * Shows a list of song results in a RecyclerView as cards with a shortened title, an artist name
 * and a cover image loaded through Picasso. ListAdapter compares each new list against the
 * previous one with DIFF_CALLBACK, and onBindViewHolder passes each item to setImageNameAndImage,
 * which fills every view of the holder. Taps on the card and the download button report the
 * adapter position to the listener set through setOnItemClickListener, and getData turns that
 * position back into the item.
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

import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.SongInfoRetro;
import com.squareup.picasso.Picasso;

public class ServerThreeAdapter extends ListAdapter<Music3Data, ServerThreeAdapter.SongsViewHolder> {
    private Context context;

    /**
     * Holds the most recently inflated row view; onCreateViewHolder writes it and passes it
     * straight to the new holder.
     */
    View view;
    private static final String TAG = "ServerThreeAdapter";
    private SongInfoRetro songInfoRetro;

    public OnItemClickListener onItemClickListener;

    /**
     * Rows count as one item when their ids compare equal with ==. TextUtils.equals then treats
     * two nulls as equal, so an item is redrawn only when its artist, title, song URL or image URL
     * actually differs.
     */
    private static final DiffUtil.ItemCallback<Music3Data> DIFF_CALLBACK = new DiffUtil.ItemCallback<Music3Data>() {
        @Override
        public boolean areItemsTheSame(@NonNull Music3Data oldData, @NonNull Music3Data newData) {
            return oldData.getId() == newData.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Music3Data oldData, @NonNull Music3Data newData) {
            return (TextUtils.equals(oldData.getArtist_title(), newData.getArtist_title()) &&
                    TextUtils.equals(oldData.getTitle(), newData.getTitle()) &&
                    TextUtils.equals(oldData.getSong_url(), newData.getSong_url()) &&
                    TextUtils.equals(oldData.getImage_url(), newData.getImage_url()));
        }
    };

    /**
     * Holders capture the listener when they are constructed, so it must be set before rows are
     * created; holders built earlier keep the old value.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context supplies the cover size dimension in setImageNameAndImage.
     */
    public ServerThreeAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        songInfoRetro = new SongInfoRetro();
    }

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


    @Override
    public void onBindViewHolder(@NonNull SongsViewHolder holder, int position) {

        Music3Data song3Res = getItem(position);
        setImageNameAndImage(holder, song3Res);

    }

    /**
     * Sets the cover, title and artist in every branch, so a recycled holder never keeps a
     * previous song's values.
     */
    private void setImageNameAndImage(@NonNull SongsViewHolder holder, Music3Data song3Res) {

        // A non-empty image URL is loaded as a square the size of the _30sdp dimension in pixels,
        // with the placeholder shown meanwhile. An empty URL loads the placeholder itself, so the
        // old cover is replaced.
        if (!TextUtils.isEmpty(song3Res.getImage_url())) {
            int widthHeight = context.getResources().getDimensionPixelSize(R.dimen._30sdp);

            Picasso.get()
                    .load(song3Res.getImage_url())
                    .resize(widthHeight, widthHeight)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);

        } else {
            Picasso.get().load(R.drawable.song_dummy_img).into(holder.image);
        }
        if (!TextUtils.isEmpty(song3Res.getTitle())) {
            // Titles over 18 characters keep their first 18 plus "...". For example, "Midnight
            // City Lights Remix" (26 chars) shows as "Midnight City Ligh...", while an empty or
            // null title shows the fallback text.
            String song_name = song3Res.getTitle().substring(0, Math.min(song3Res.getTitle().length(), 18));

            if (song3Res.getTitle().length() <= 18)
                holder.songName.setText(song3Res.getTitle());
            else
                holder.songName.setText(song_name + "...");

        } else
            holder.songName.setText("No song name found");
        // Artist names use the same 18-character cut and have their own fallback text.
        if (!TextUtils.isEmpty(song3Res.getArtist_title())) {
            String artist_name = song3Res.getArtist_title().substring(0, Math.min(song3Res.getArtist_title().length(), 18));


            if (song3Res.getArtist_title().length() <= 18)
                holder.artistName.setText(song3Res.getArtist_title());
            else
                holder.artistName.setText(artist_name + "...");
        } else
            holder.artistName.setText("No Artist found");
    }

    /**
     * Maps an adapter position, such as one from OnItemClickListener, back to its item.
     */
    public Music3Data getData(int pos) throws IndexOutOfBoundsException {
        return getItem(pos);
    }

    /**
     * Both methods receive the row's adapter position: OnItemClick for a card tap and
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
                    // NO_POSITION means the row is being removed or is waiting for layout, so the
                    // click is dropped instead of being reported with an invalid index.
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
                        // Same guard as the download button: with no listener or no valid
                        // position, the tap is ignored.
                        onItemClickListener.OnItemClick(item_loction);
                    }
                }
            });

        }


    }

    /**
     * Drops the last four characters, so "track.mp3" (9 chars) becomes "track". The input must be
     * non-null and at least four characters long, or substring throws; exactly four characters
     * gives an empty string.
     */
    public String getSeperateString(String str) {

        return str.substring(0, str.length() - 4);
    }

}
