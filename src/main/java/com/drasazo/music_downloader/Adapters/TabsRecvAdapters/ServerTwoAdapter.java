/*
 * Shows paged song results in a RecyclerView using one of two row layouts: an error row for items
 * whose song name is exactly "ERROR" and a regular row for everything else. PagedListAdapter
 * receives pages of MusicsData and uses the diff callback to decide which rows changed.
 * getItemViewType picks the layout, and onCreateViewHolder inflates it. onBindViewHolder then
 * casts the holder back by that same type and fills it. Taps on a row's card or download button
 * are reported as adapter positions through OnItemClickListener, and getDataRes turns a position
 * back into its item.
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

import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.MusicsData;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Picasso;

public class ServerTwoAdapter extends PagedListAdapter<MusicsData, RecyclerView.ViewHolder> {

    /**
     * Only the fact that the two values differ matters: getItemViewType returns them, and
     * onCreateViewHolder and onBindViewHolder compare against them.
     */
    private static final int VIEW_TYPE_REGULAR = 5;
    private static final int VIEW_TYPE_ERROR = 1;
    /**
     * Shared by every instance. Rows count as the same item when their ids have equal contents.
     * TextUtils.equals in the contents check treats two null fields as equal, so a missing cover
     * on both sides does not force a rebind.
     */
    private static DiffUtil.ItemCallback<MusicsData> diffCallback = new DiffUtil.ItemCallback<MusicsData>() {
        @Override
        public boolean areItemsTheSame(@NonNull MusicsData oldItem, @NonNull MusicsData newItem) {
            return oldItem.getId().contentEquals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MusicsData oldItem, @NonNull MusicsData newItem) {
            return TextUtils.equals(oldItem.getMp3(), newItem.getMp3()) &&
                    TextUtils.equals(oldItem.getArtist(), newItem.getArtist()) &&
                    TextUtils.equals(oldItem.getSongName(), newItem.getSongName()) &&
                    TextUtils.equals(oldItem.getCover(), newItem.getCover());
        }
    };
    private static final String TAG = "ServerTwoAdapter";

    private Context mctx;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        this.onItemClickListener = onItemClickListener;

    }

    /**
     * The context is kept for reading the dimension resource used to size cover images in bind.
     */
    public ServerTwoAdapter(Context context) {
        super(diffCallback);
        this.mctx = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Matching is exact and case-sensitive: "ERROR" gives VIEW_TYPE_ERROR (1), while "Error"
        // or "ERRORS" gives VIEW_TYPE_REGULAR (5).
        String songName = getItem(position).getSongName();

        // Because the error case has already returned, the else branch's ternary always yields
        // VIEW_TYPE_REGULAR.
        if (songName.contentEquals("ERROR")) {

            return VIEW_TYPE_ERROR;

        } else return !songName.contentEquals("ERROR") ? VIEW_TYPE_REGULAR : 0;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than the two constants, and any error caught while inflating, falls
        // through to the null return at the end.
        View itemView = null;
        try {
            if (viewType == VIEW_TYPE_ERROR) {

                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.error_layout, parent, false);
                return new ErrorViewHolder(itemView);

            } else {
                if (viewType == VIEW_TYPE_REGULAR) {

                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.servers_adpt_layout, parent, false);
                    // The listener is passed as it stands at this moment, so a listener set after
                    // a holder is created never reaches that holder.
                    return new RegularViewHolder(itemView, onItemClickListener);

                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {

            outOfMemoryError.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MusicsData item = getItem(position);

        // The holder's type is the one getItemViewType gave when the holder was created, so each
        // cast below matches the class onCreateViewHolder built for it.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_REGULAR:
                ((RegularViewHolder) holder).bind(item);
                break;
            case VIEW_TYPE_ERROR:
                ((ErrorViewHolder) holder).bind(item);
                break;
        }

    }

    /**
     * getItem is protected in PagedListAdapter; this method lets a click listener, which only
     * receives a position, read the item at that position.
     */
    public MusicsData getDataRes(int position) throws IndexOutOfBoundsException {

        return getItem(position);

    }

    @Override
    public int getItemCount() {

        return super.getItemCount();

    }

    /**
     * Finds the same views and wires the same two click handlers as RegularViewHolder, but it has
     * no bind method, so it fills in no text or image.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardContainer;
        AppCompatTextView songName;
        AppCompatTextView artistName;
        AppCompatImageView image;
        AppCompatImageButton downBtn;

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

                    // NO_POSITION comes back while the holder is not tied to a current adapter
                    // position, for example during a pending data change; such clicks are dropped
                    // rather than reported with a stale index.
                    int position = getAdapterPosition();

                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION){

                        onItemClickListener.onDownloadClick(position);

                    }

                }
            });

            cardContainer.setOnClickListener(v -> {

                int position = getAdapterPosition();

                if (onItemClickListener != null && position != RecyclerView.NO_POSITION){

                    onItemClickListener.onItemCLicked(position);

                }

            });

        }

    }

    /**
     * bind leaves the inflated error layout as it is and never reads the item.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView appCompatImageView;

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);

            appCompatImageView = itemView.findViewById(R.id.back_img);

        }

        void bind(MusicsData item) {


        }


    }

    class RegularViewHolder extends RecyclerView.ViewHolder {

        CardView cardContainer;
        AppCompatTextView artistName;
        AppCompatTextView songName;
        AppCompatImageView image;
        AppCompatImageButton downBtn;

        public RegularViewHolder(@NonNull View itemView,OnItemClickListener onItemClickListener) {
            super(itemView);

            cardContainer = itemView.findViewById(R.id.main_cArd);
            songName = itemView.findViewById(R.id.song_name);
            artistName = itemView.findViewById(R.id.artist_name);
            image = itemView.findViewById(R.id.song_img);
            downBtn = itemView.findViewById(R.id.download_btn);

            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();

                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION){

                        onItemClickListener.onDownloadClick(position);

                    }

                }
            });

            // A tap on the card reports onItemCLicked, while the download button reports
            // onDownloadClick; both use the same position guard.
            cardContainer.setOnClickListener(v -> {

                int position = getAdapterPosition();

                if (onItemClickListener != null && position != RecyclerView.NO_POSITION){

                    onItemClickListener.onItemCLicked(position);

                }

            });

        }

        /**
         * Names longer than 18 characters are cut to 18 and given "...". For example, a
         * 25-character title shows its first 18 characters plus "...". An empty or null name
         * or artist shows a fallback text, so a recycled row keeps none of its previous text.
         */
        void bind(MusicsData item) {

            String songNameStr = item.getSongName();
            String artistNameStr = item.getArtist();
            String imageCover = item.getCover();

            int maxLength = 18;
            int endIndex;

            if (!TextUtils.isEmpty(songNameStr)) {

                endIndex = songNameStr.length();

                String shortSongName = songNameStr.substring(0, Math.min(endIndex, maxLength));

                if (songNameStr.length() <= maxLength) {

                    songName.setText(songNameStr);

                } else songName.setText(shortSongName + "...");


            } else songName.setText("No song name found");

            if (!TextUtils.isEmpty(artistNameStr)) {

                endIndex = artistNameStr.length();

                String shortArtistName = artistNameStr.substring(0, Math.min(endIndex, maxLength));

                if (artistNameStr.length() <= maxLength) {

                    artistName.setText(artistNameStr);

                } else artistName.setText(shortArtistName + "...");

            } else artistName.setText("No Artist found");
            if (TextUtils.isEmpty(item.getCover())) {

                // With no cover URL, the placeholder drawable is loaded through Picasso, which
                // also replaces any image a recycled row was still showing.
                Picasso.get().load(R.drawable.song_dummy_img).into(image);

            } else {

                // The cover is scaled to a square this many pixels on each side, and the
                // placeholder shows until the cover arrives.
                int dimen = mctx.getResources().getDimensionPixelSize(R.dimen._30sdp);

                Picasso picasso = Picasso.get();

                picasso.load(imageCover)
                        .resize(dimen, dimen)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.drawable.song_dummy_img)
                        .into(image);

            }

        }


    }

    /**
     * Both callbacks receive adapter positions; pass them to getDataRes to get the MusicsData.
     */
    public static interface OnItemClickListener {

        void onDownloadClick(int position);

        void onItemCLicked(int position);

    }


}
