/*
 * Binds Albums items into cards that show a cover image fetched with Picasso and the album name,
 * inside a ListAdapter that diffs each submitted list against the previous one. A tap on a card is
 * reported to a single OnItemClickListener as the adapter position, and callers turn that position
 * back into an item with getAlbumAt. The constructor is protected, so instances are made within
 * this package or by subclasses; the group adapter in this package creates a new one each time it
 * binds its albums row.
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

import com.drasazo.music_downloader.Models.Albums;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

public class AlbumsAdapter extends ListAdapter<Albums, AlbumsAdapter.AlbumsViewHolder> {


    public OnItemClickListener onItemClickListener;
    /**
     * Holds the most recently inflated item view; each onCreateViewHolder call overwrites it
     * before wrapping it in a holder.
     */
    View view;
    /**
     * Used only to turn the image size dimension into pixels while binding.
     */
    private Context context;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    protected AlbumsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;

    }

    @NonNull
    @Override
    public AlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trending_albums_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return new AlbumsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumsViewHolder holder, int position) {
        // The cover is requested only for a non-empty URI. It is resized to a square whose side is
        // the _70sdp dimension in pixels, shows the placeholder drawable while loading, and runs
        // at HIGH priority, ahead of normal-priority Picasso requests. The name is set only when
        // it is non-empty.
        Albums item = getItem(position);

        if (!TextUtils.isEmpty(item.getSong_img_uri())) {
            int size = context.getResources().getDimensionPixelSize(R.dimen._70sdp);
            Picasso.get().load(item.getSong_img_uri())
                    .resize(size, size)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.songImg);
        }

        if (!TextUtils.isEmpty(item.getSong_name())) {
            holder.songName.setText(item.getSong_name());
        }


    }

    public Albums getAlbumAt(int position) {
        return getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Identity is the image URI, so two albums that share a cover URI count as the same item, and
     * a changed URI counts as one removal plus one insertion. Contents are equal only when both
     * the id and the name match.
     */
    private static final DiffUtil.ItemCallback<Albums> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Albums>() {

                @Override
                public boolean areItemsTheSame(Albums oldItem, Albums newItem) {
                    return oldItem.getSong_img_uri().contentEquals(newItem.getSong_img_uri());
                }

                @Override
                public boolean areContentsTheSame(Albums oldItem, Albums newItem) {
                    return oldItem.getId().contentEquals(newItem.getId()) &&
                            oldItem.getSong_name().contentEquals(newItem.getSong_name());
                }

            };


    public class AlbumsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView songImg;
        private AppCompatTextView songName;
        private CardView mainCard;


        public AlbumsViewHolder(View itemView) {
            super(itemView);

            songImg = itemView.findViewById(R.id.song_img);
            songName = itemView.findViewById(R.id.song_name);
            mainCard = itemView.findViewById(R.id.main_cArd);

            // Only the main card listens for taps. The position is read when the tap happens and
            // is dropped while the holder has no adapter position.
            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                }
            });


        }
    }
}
