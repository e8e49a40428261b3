/*
 * Binds Artists items into cells that show a circular photo fetched with Picasso and the artist's
 * name, inside a ListAdapter that diffs each submitted list against the previous one. A tap on the
 * photo is reported to a single OnItemClickListener as the adapter position, and callers turn that
 * position back into an item with getArtistAt. The constructor is protected, so instances are made
 * within this package or by subclasses; the group adapter in this package creates a new one each
 * time it binds its artists row.
 */
package com.drasazo.music_downloader.Adapters.RecyclerViewAdapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.Artists;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArtistsAdapter extends ListAdapter<Artists, ArtistsAdapter.ArtistsViewHolder> {


    public OnItemClickListener onItemClickListener;
    /**
     * Holds the most recently inflated item view; each onCreateViewHolder call overwrites it.
     */
    View view;
    /**
     * Used only to turn the photo size dimension into pixels while binding.
     */
    private Context context;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    protected ArtistsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;

    }

    @NonNull
    @Override
    public ArtistsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return new ArtistsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistsViewHolder holder, int position) {
        // The photo is requested only for a non-empty URI. It is resized to a square whose side is
        // the _90sdp dimension in pixels, with a placeholder while it loads and HIGH priority in
        // Picasso's queue. The name is set only when it is non-empty.
        Artists item = getItem(position);

        if (!TextUtils.isEmpty(item.getImageUri())) {
            int size = context.getResources().getDimensionPixelSize(R.dimen._90sdp);
            Picasso.get().load(item.getImageUri())
                    .resize(size, size)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.artistImg);
        }

        if (!TextUtils.isEmpty(item.getName())) {
            holder.artistName.setText(item.getName());
        }


    }

    public Artists getArtistAt(int position) {
        return getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Items are matched by id. A matched pair counts as unchanged only when both the image URI and
     * the name are equal, so a new photo URI alone makes DiffUtil rebind that cell.
     */
    private static final DiffUtil.ItemCallback<Artists> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Artists>() {

                @Override
                public boolean areItemsTheSame(Artists oldItem, Artists newItem) {
                    return oldItem.getId().contentEquals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(Artists oldItem, Artists newItem) {
                    return oldItem.getImageUri().contentEquals(newItem.getImageUri()) &&
                            oldItem.getName().contentEquals(newItem.getName());
                }

            };


    public class ArtistsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView artistName;
        private CircleImageView artistImg;


        public ArtistsViewHolder(View itemView) {
            super(itemView);

            artistImg = itemView.findViewById(R.id.artist_img);
            artistName = itemView.findViewById(R.id.artist_name);

            // Only the photo listens for taps; the name text does not. The position is read when
            // the tap happens and is skipped if it is NO_POSITION.
            artistImg.setOnClickListener(new View.OnClickListener() {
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
