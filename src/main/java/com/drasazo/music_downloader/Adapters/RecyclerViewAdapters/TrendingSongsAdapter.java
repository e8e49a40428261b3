/*
 * Shows TrendingSongs as cards with a cover image and a name, and reports taps by adapter
 * position. ListAdapter diffs submitted lists through DIFF_CALLBACK, onCreateViewHolder inflates
 * the trending row layout, and onBindViewHolder fills each row from getItem. Holders read the
 * adapter's listener field at the moment of a tap, so setOnItemClickListener also takes effect for
 * rows already on screen. getTrendingAt maps a reported position back to its song.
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

public class TrendingSongsAdapter extends ListAdapter<TrendingSongs, TrendingSongsAdapter.TrendingSongsViewHolder> {


    /**
     * Carries each inflated row from the inflate call to the holder constructor.
     */
    View view;
    private Context context;
    private static final String TAG = "TrendingSongsAdapter";
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter.
     */
    protected TrendingSongsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    private static final DiffUtil.ItemCallback<TrendingSongs> DIFF_CALLBACK = new DiffUtil.ItemCallback<TrendingSongs>() {
        @Override
        public boolean areItemsTheSame(@NonNull TrendingSongs oldItem, @NonNull TrendingSongs newItem) {
            // Rows are matched by id; the old item's id must be non-null for contentEquals.
            return oldItem.getId().contentEquals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TrendingSongs oldItem, @NonNull TrendingSongs newItem) {
            // With the same id, a new name or a new image URI rebinds the row. For example, a
            // changed cover URI on an unchanged id updates only that card.
            return oldItem.getSong_name().contentEquals(newItem.getSong_name())
                    && oldItem.getSong_img_uri().contentEquals(newItem.getSong_img_uri());
        }
    };

    @NonNull
    @Override
    public TrendingSongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trending_albums_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No listener is passed in here: the holder is an inner class and reads the adapter field
        // when it is clicked.
        return new TrendingSongsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingSongsViewHolder holder, int position) {

        TrendingSongs currentEntity = getItem(position);


        // An empty URI skips the load, so a recycled holder keeps its last image.
        if (!TextUtils.isEmpty(currentEntity.getSong_img_uri())) {
            // The _70sdp dimension sets a square decode size for the cover.
            int dimens = context.getResources().getDimensionPixelSize(R.dimen._70sdp);
            Picasso.get()
                    .load(currentEntity.getSong_img_uri())
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.songImg);
        }

        if (!TextUtils.isEmpty(currentEntity.getSong_name()))
            holder.songName.setText(currentEntity.getSong_name());


    }

    public class TrendingSongsViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView songName;
        private AppCompatImageView songImg;
        private CardView mainCard;

        public TrendingSongsViewHolder(@NonNull View itemView) {
            super(itemView);

            mainCard = itemView.findViewById(R.id.main_cArd);
            songImg = itemView.findViewById(R.id.song_img);
            songName = itemView.findViewById(R.id.song_name);

            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is checked on each tap, so taps made before a listener is set are
                    // ignored.
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // Taps on rows whose position is pending during a layout change are
                        // dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                }
            });

        }


    }

    /**
     * Returns the song at pos in the current list; an out-of-range pos throws.
     */
    public TrendingSongs getTrendingAt(final int pos) {

        return getItem(pos);
    }



}
