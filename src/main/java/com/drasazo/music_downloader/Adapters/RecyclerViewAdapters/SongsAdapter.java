/*
 * Shows TrendingSongs as cards, each with a cover image and a name, and reports taps by adapter
 * position. ListAdapter diffs each submitted list through DIFF_CALLBACK. onCreateViewHolder
 * inflates a row and hands it the listener set at that moment, and onBindViewHolder fills the row
 * from getItem. Each holder captures the listener when it is created, so setOnItemClickListener
 * has to run before rows are built for their taps to arrive. getData maps a reported position back
 * to its song.
 */
package com.drasazo.music_downloader.Adapters.RecyclerViewAdapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.TrendingSongs;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

public class SongsAdapter extends ListAdapter<TrendingSongs,SongsAdapter.SongsViewHolder> {
    /**
     * Carries each newly inflated row to the holder constructor; the holder keeps its own
     * reference.
     */
    View view;
    private Context context;
    private static final String TAG = "SongsAdapter";
    public OnItemClickListener onItemClickListener;

    private static final DiffUtil.ItemCallback<TrendingSongs> DIFF_CALLBACK = new DiffUtil.ItemCallback<TrendingSongs>() {
        @Override
        public boolean areItemsTheSame(@NonNull TrendingSongs oldItem, @NonNull TrendingSongs newItem) {
            // Identity is the image URI, not the id. Two songs that share a cover URI count as one
            // row, and a new id or name then rebinds that row in place. The old item's URI must be
            // non-null for contentEquals.
            return oldItem.getSong_img_uri()
                    .contentEquals(newItem.getSong_img_uri());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TrendingSongs oldItem, @NonNull TrendingSongs newItem) {
            return oldItem.getId()
                    .contentEquals(newItem.getId())
                    && oldItem.getSong_name()
                    .contentEquals(newItem.getSong_name());
        }
    };

    public interface OnItemClickListener {
        void OnItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public SongsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @NonNull
    @Override
    public SongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.songs_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The holder gets the listener current now, so a later setOnItemClickListener does not
        // reach it.
        return new SongsViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SongsViewHolder holder, int position) {

        TrendingSongs currentEntity = getItem(position);


        // An empty or null URI skips the load and leaves whatever image a recycled holder last
        // showed.
        if (!TextUtils.isEmpty(currentEntity.getSong_img_uri())) {

            // The _80sdp dimension gives a square target, so Picasso decodes the image at row
            // size.
            int dimens = context.getResources().getDimensionPixelSize(R.dimen._80sdp);
            Picasso.get()
                    .load(currentEntity.getSong_img_uri())
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.songImg);
        }

        // The name follows the same rule: an empty name leaves the previous text.
        if (!TextUtils.isEmpty(currentEntity.getSong_name()))
            holder.songName.setText(currentEntity.getSong_name());

    }

    public class SongsViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView songImg;
        private AppCompatTextView songName;
        private CardView mainCard;


        public SongsViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            songImg = itemView.findViewById(R.id.song_img);
            songName = itemView.findViewById(R.id.song_name);
            mainCard = itemView.findViewById(R.id.main_cArd);
            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the constructor's listener parameter, which shadows the adapter
                    // field.
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the row is being removed or its layout is pending, so
                        // the tap is dropped rather than reported with a stale index.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.OnItemClick(position);
                        }
                    }
                }
            });
        }


    }

    /**
     * Returns the song at pos in the current list, the same indexing that clicks report. An
     * out-of-range pos throws from getItem.
     */
    public TrendingSongs getData(final int pos) {

        return getItem(pos);
    }


}
