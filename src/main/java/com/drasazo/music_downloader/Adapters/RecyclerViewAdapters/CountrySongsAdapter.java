/*
 * Binds HomeResponse items into song cards that show an image fetched with Picasso and a name,
 * inside a ListAdapter that diffs each submitted list against the previous one. The public
 * constructor takes the Context that is needed to turn the image size dimension into pixels. A tap
 * on a card's main view is reported to one OnItemClickListener as its adapter position, and
 * callers read the item back through getTrendingAt.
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

import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

public class CountrySongsAdapter extends ListAdapter<HomeResponse, CountrySongsAdapter.TrendingSongsViewHolder> {
    private static final String TAG = "CountrySongsAdapter";

    public OnItemClickListener onItemClickListener;
    /**
     * Holds the most recently inflated item view; each onCreateViewHolder call overwrites it
     * before the holder is built from it.
     */
    View view;
    /**
     * Kept only to look up the image size dimension during binding.
     */
    private Context context;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public CountrySongsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;

    }

    @NonNull
    @Override
    public TrendingSongsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.songs_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return new TrendingSongsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingSongsViewHolder holder, int position) {
        // Nothing is drawn from the id here; it serves only the diff callback.
        HomeResponse item = getItem(position);


        // The image comes from getApp_img and is requested only when that value is non-empty. It
        // is resized to a square whose side is the _80sdp dimension in pixels, with the
        // placeholder drawable shown until it arrives.
        if (!TextUtils.isEmpty(item.getApp_img())) {
            int size = context.getResources().getDimensionPixelSize(R.dimen._80sdp);
            Picasso.get().load(item.getApp_img())
                    .resize(size, size)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.songImg);
        }


        // The name is written only when it is non-empty.
        if (!TextUtils.isEmpty(item.getName())) {
            holder.songName.setText(item.getName());
        }

    }

    public HomeResponse getTrendingAt(int position) {
        return getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Items are matched by id. A matched pair counts as unchanged only when both the name and the
     * app image match, so a change to either one makes DiffUtil rebind the card.
     */
    private static final DiffUtil.ItemCallback<HomeResponse> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<HomeResponse>() {
                @Override
                public boolean areItemsTheSame(HomeResponse oldItem, HomeResponse newItem) {

                    return oldItem.getId().contentEquals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(HomeResponse oldItem, HomeResponse newItem) {

                    return oldItem.getName().contentEquals(newItem.getName()) &&
                            oldItem.getApp_img().contentEquals(newItem.getApp_img());
                }

            };


    public class TrendingSongsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView songImg;
        private CardView mainCard;
        private AppCompatTextView songName;

        public TrendingSongsViewHolder(View itemView) {
            super(itemView);
            // The click target is the card itself, not the image or the text inside it.
            mainCard = itemView.findViewById(R.id.main_cArd);
            songImg = itemView.findViewById(R.id.song_img);
            songName = itemView.findViewById(R.id.song_name);


            // The listener is read when the tap happens, so a listener set after the holder was
            // created still receives the tap. Taps are dropped while the holder has no adapter
            // position.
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
