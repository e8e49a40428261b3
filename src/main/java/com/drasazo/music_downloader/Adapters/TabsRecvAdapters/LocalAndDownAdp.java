/*
 * Lists LocalEntity rows, each with an image, a song name and an artist name, and reports taps by
 * adapter position. ListAdapter diffs submitted lists through DIFF_CALLBACK, which keys rows by
 * song URL and compares names and artists. onBindViewHolder picks the image source from the from
 * field. "LOCAL" loads albumId as a parsed Uri with a remote fallback on error, "DOWNLOAD" loads
 * albumId as given, and other rows get the fallback image. Names are cut to 18 characters plus an
 * ellipsis. Holders capture the listener when they are created, so it must be set before rows are
 * built.
 */
package com.drasazo.music_downloader.Adapters.TabsRecvAdapters;

import android.content.Context;
import android.net.Uri;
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

import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class LocalAndDownAdp extends ListAdapter<LocalEntity, LocalAndDownAdp.SongsViewHolder> {
    /**
     * Carries each inflated row from the inflate call to the holder constructor.
     */
    View view;
    private Context context;
    private static final String TAG = "LocalAndDownAdp";
    public OnItemClickListener onItemClickListener;

    private static final DiffUtil.ItemCallback<LocalEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<LocalEntity>() {
        @Override
        public boolean areItemsTheSame(@NonNull LocalEntity oldItem, @NonNull LocalEntity newItem) {
            // The song URL is the identity, so the same URL in both lists is treated as one row.
            // The old URL must be non-null.
            return oldItem.getSong_url()
                    .contentEquals(newItem.getSong_url());
        }

        @Override
        public boolean areContentsTheSame(@NonNull LocalEntity oldItem, @NonNull LocalEntity newItem) {

            // Starts as true; if a NullPointerException is thrown below (a missing name) the rows
            // are treated as changed and rebound.
            Boolean isSame = true;

            try {

                // The ternary yields false when either the name or the artist differs, and
                // otherwise keeps true. Example: the same name with a new artist gives false, so
                // the row is rebound.
                isSame = !oldItem.getSong_name().contentEquals(newItem.getSong_name())
                        || !oldItem.getArtist_name().contentEquals(newItem.getArtist_name()) ? false : isSame;

            } catch (NullPointerException nullPointerException) {

                nullPointerException.printStackTrace();
                isSame = false;

            }

            return isSame;
        }
    };

    public interface OnItemClickListener {
        void OnItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LocalAndDownAdp(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @NonNull
    @Override
    public SongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only OutOfMemoryError is caught here; other inflation exceptions propagate to the
        // caller.
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loc_dwn_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        // The holder gets the listener current at creation, so a later setOnItemClickListener does
        // not reach it.
        return new SongsViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongsViewHolder holder, int position) {

        LocalEntity currentEntity = getItem(position);
        // getFrom is read only when albumId is non-empty, and it must then be non-null.
        if (!TextUtils.isEmpty(currentEntity.getAlbumId())
                && currentEntity.getFrom().contentEquals("LOCAL")) {

            // This branch sets no resize or priority, so the local image decodes at its own size.
            // noPlaceholder keeps the view empty while the image loads.
            Picasso.get()
                    .load(Uri.parse(currentEntity.getAlbumId()))
                    .noPlaceholder()
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // After a failed local load, the fallback image is fetched at the
                            // _30sdp size, with the placeholder shown meanwhile.
                            int dimens = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
                            Picasso.get()
                                    .load("http://media-host.example/mp3music.png")
                                    .resize(dimens, dimens)
                                    .priority(Picasso.Priority.HIGH)
                                    .placeholder(R.drawable.song_dummy_img)
                                    .into(holder.image);
                        }
                    });

        } else if (!TextUtils.isEmpty(currentEntity.getAlbumId())
                && currentEntity.getFrom().contentEquals("DOWNLOAD")) {

            // For downloaded rows albumId is loaded as a string path or URL, without resizing.
            Picasso.get()
                    .load(currentEntity.getAlbumId())
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);
        } else {

            // Rows with an empty albumId or an unrecognized from value end up here.
            int dimens = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
            Picasso.get()
                    .load("http://media-host.example/mp3music.png")
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);
        }

        if (!TextUtils.isEmpty(currentEntity.getSong_name())) {
            // Math.min keeps substring in range for names shorter than 18 characters.
            String shortens = currentEntity.getSong_name()
                    .substring(0, Math.min(currentEntity.getSong_name()
                            .length(), 18));
            // Example: a 30-character name shows its first 18 characters plus "...", while an
            // 18-character name stays whole.
            if (currentEntity.getSong_name()
                    .length() <= 18) {
                holder.songName.setText(currentEntity.getSong_name());
            }
            else {

                holder.songName.setText(shortens +"...");
            }


        }
        else {
            // An empty name gets fixed text, so a recycled row does not show a previous title.
            holder.songName.setText("No song name found");
        }


        // Artist names follow the same 18-character cut and fixed-text fallback.
        if (!TextUtils.isEmpty(currentEntity.getArtist_name())) {

          String shortens = currentEntity.getArtist_name()
                  .substring(0, Math.min(currentEntity.getArtist_name()
                          .length(), 18));

            if (currentEntity.getArtist_name()
                    .length() <= 18)
            {
                holder.artistName.setText(currentEntity.getArtist_name());
            }
            else {

                holder.artistName.setText(shortens +"...");
            }


        } else {
            holder.artistName.setText("No Artist found");
        }
    }

    public class SongsViewHolder extends RecyclerView.ViewHolder {
        CardView cardContainer;
        AppCompatTextView songName;
        AppCompatTextView artistName;
        AppCompatImageView image;

        public SongsViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            cardContainer = itemView.findViewById(R.id.main_cArd);
            songName = itemView.findViewById(R.id.song_name);
            artistName = itemView.findViewById(R.id.artist_name);
            image = itemView.findViewById(R.id.song_img);

            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the constructor's listener parameter, which shadows the adapter
                    // field.
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // Taps made during removal or a pending layout have no position and are
                        // dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.OnItemClick(position);
                        }
                    }
                }
            });
        }


    }

    /**
     * Returns the entity at pos in the current list; an out-of-range pos throws.
     */
    public LocalEntity getData(final int pos) {

        return getItem(pos);
    }



}
