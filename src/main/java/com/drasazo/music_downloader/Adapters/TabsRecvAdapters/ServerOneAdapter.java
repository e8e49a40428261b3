/*
 * Shows paged song results in a RecyclerView, drawing each item either as an error row, when its
 * song name is exactly "ERROR", or as a card with a shortened song name, artist name and album
 * image loaded through Picasso. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder hands the item to that holder's bind. Taps on a card
 * or its download button report the row's adapter position to the listener set through
 * setOnItemClickListener, and getDataRes maps that position back to its item.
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
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

public class ServerOneAdapter extends PagedListAdapter<DataItems, RecyclerView.ViewHolder> {
    private static final String TAG = "ServerOneAdapter";
    private Context mctx;
    private OnItemClickListener onItemClickListener;
    /**
     * The two type codes only need to differ from each other; getItemViewType returns them, and
     * onCreateViewHolder and onBindViewHolder branch on the same values.
     */
    private static final int VIEW_TYPE_REGULAR = 5;
    private static final int VIEW_TYPE_ERROR = 1;


    /**
     * Lets the paging list work out which rows changed: rows with the same song id count as one
     * item, and that item is redrawn only when its logo, artist, song name or listen file text
     * differs.
     */
    private static DiffUtil.ItemCallback<DataItems> diffCallback = new DiffUtil.ItemCallback<DataItems>() {
        @Override
        public boolean areItemsTheSame(@NonNull DataItems oldItem, @NonNull DataItems newItem) {
            // contentEquals is called on the old item's id, so each item is expected to carry a
            // non-null song id.
            return oldItem.getSong_id().contentEquals(newItem.getSong_id());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DataItems oldItem, @NonNull DataItems newItem) {
            // TextUtils.equals counts two nulls as equal, so a field that is missing in both
            // versions does not force a rebind.
            return (TextUtils.equals(oldItem.getAlbum_logo(), newItem.getAlbum_logo()) &&
                    TextUtils.equals(oldItem.getArtist_name(), newItem.getArtist_name()) &&
                    TextUtils.equals(oldItem.getSong_name(), newItem.getSong_name()) &&
                    TextUtils.equals(oldItem.getListen_file(), newItem.getListen_file()));
        }
    };

    /**
     * A holder reads the listener once, when it is constructed, so the listener must be set before
     * rows are created; holders built earlier keep the old value and drop clicks if that value was
     * null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context is kept only to read the image size dimension in RegularViewHolder.bind.
     */
    public ServerOneAdapter(Context context) {
        super(diffCallback);
        this.mctx = context;
    }


    /**
     * Only an exact, case-sensitive match on "ERROR" selects the error row: "ERROR" gives type 1,
     * while "Error" or any real title gives type 5.
     */
    public int getItemViewType(int position) {
        String item = getItem(position).getSong_name();
        if (item.contentEquals("ERROR"))
            return VIEW_TYPE_ERROR;
        else if (!item.contentEquals("ERROR"))
            return VIEW_TYPE_REGULAR;
        return 0;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // Each view type gets its own layout, and only the regular card receives the click
            // listener.
            if (viewType == VIEW_TYPE_ERROR) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.error_layout, parent, false);
                return new ErrorViewHolder(view);
            } else if (viewType == VIEW_TYPE_REGULAR) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.servers_adpt_layout, parent, false);
                return new RegularViewHolder(view, onItemClickListener);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        DataItems item = getItem(pos);
        // Branches on the holder's own type, which RecyclerView assigned from getItemViewType when
        // it created the holder, so each cast matches the holder class made for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_REGULAR: {
                ((RegularViewHolder) holder).bind(item);
                break;
            }
            case VIEW_TYPE_ERROR: {
                ((ErrorViewHolder) holder).bind(item);
                break;
            }

        }

    }

    /**
     * Returns the item at an adapter position, such as one passed to OnItemClickListener, so
     * callers can look up the tapped song.
     */
    public DataItems getDataRes(int pos) throws IndexOutOfBoundsException {
        return getItem(pos);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public PagedList<DataItems> getCurrentList() {
        return super.getCurrentList();
    }

    /**
     * Both callbacks receive the row's adapter position, not an id; getDataRes turns that position
     * into the item.
     */
    public interface OnItemClickListener {
        void onItemCLicked(int position);

        void onDownloadClick(int position);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public CardView cardContainer;
        public AppCompatTextView songName;
        public AppCompatTextView artistName;
        public AppCompatImageView image;
        public AppCompatImageButton downBtn;


        public ItemViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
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
                    if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                        onItemClickListener.onDownloadClick(item_loction);
                    }
                }
            });
            cardContainer.setOnClickListener(v -> {
                //ON CARD CLICKED
                int item_loction = getAdapterPosition();
                if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemCLicked(item_loction);
                }
            });

        }


    }

    class ErrorViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView appCompatImageView;

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            appCompatImageView = itemView.findViewById(R.id.back_img);
        }

        /**
         * No field of the item is bound to the error row.
         */
        void bind(DataItems item) {
        }
    }

    class RegularViewHolder extends RecyclerView.ViewHolder {
        public CardView cardContainer;
        public AppCompatTextView songName;
        public AppCompatTextView artistName;
        public AppCompatImageView image;
        public AppCompatImageButton downBtn;


        public RegularViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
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
                    // getAdapterPosition returns NO_POSITION while the row is being removed or its
                    // data is waiting for a layout pass. In that case the click is dropped instead
                    // of being reported with an invalid index.
                    if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                        onItemClickListener.onDownloadClick(item_loction);
                    }
                }
            });
            cardContainer.setOnClickListener(v -> {
                //ON CARD CLICKED
                int item_loction = getAdapterPosition();
                // Uses the same guard as the download button: with no listener or no valid
                // position, the tap is ignored.
                if (onItemClickListener != null && item_loction != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemCLicked(item_loction);
                }
            });

        }

        /**
         * Fills the card from the item. Every branch sets each view, so a recycled holder never
         * keeps the previous song's text or image.
         */
        void bind(DataItems item) {
            String song_name = item.getSong_name();
            String artist_name = item.getArtist_name();
            String iconurl = item.getAlbum_logo();

            // An empty or null name or artist shows a fallback text, replacing a recycled row's.
            if (!TextUtils.isEmpty(song_name)) {
                // Names longer than 18 characters are cut to their first 18 and given "...". For
                // example, "A Very Long Song Title" (22 chars) becomes "A Very Long Song T...",
                // while a name of 18 characters or fewer is shown whole.
                String song_short_name = song_name.substring(0, Math.min(song_name.length(), 18));

                if (song_name.length() <= 18)
                    songName.setText(song_name);
                else
                    songName.setText(song_short_name + "...");
            } else
                songName.setText("No song name found");
            if (!TextUtils.isEmpty(artist_name)) {
                // Artist names use the same 18-character cut as song names.
                String artist_short_name = artist_name.substring(0, Math.min(artist_name.length(), 18));
                if (artist_name.length() <= 18)
                    artistName.setText(artist_name);
                else
                    artistName.setText(artist_short_name + "...");
            } else
                artistName.setText("No Artist found");
            if (TextUtils.isEmpty(item.getAlbum_logo())) {
                // With no logo URL, the placeholder drawable is loaded directly, which also
                // replaces an image left over from a recycled row.
                Picasso.get().load(R.drawable.song_dummy_img).into(image);

            } else {
                // The logo is scaled to a square the size of the _30sdp dimension in pixels, and
                // the placeholder shows until the image arrives.
                int widthHeight = mctx.getResources().getDimensionPixelSize(R.dimen._30sdp);
                Picasso.get()
                        .load(iconurl)
                        .resize(widthHeight, widthHeight)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.drawable.song_dummy_img)
                        .into(image);
            }

        }
    }


}
