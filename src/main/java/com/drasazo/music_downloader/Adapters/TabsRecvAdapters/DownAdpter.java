/*
 * Lists DownloadEntity rows, each with an image, a song name and an artist name, and reports taps
 * by adapter position. ListAdapter diffs each submitted list through DIFF_CALLBACK, which keys
 * rows on id and compares six string fields. onBindViewHolder picks the image source from the
 * entity's from field. "LOCAL" loads albumId as a parsed Uri and falls back to a remote image on
 * error, "DOWNLOAD" loads albumId as given, and any other value loads the fallback image. Names
 * and artists are cut to 18 characters plus an ellipsis. Holders capture the listener when they
 * are created, so setOnItemClickListener must be called before rows are built.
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

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DownAdpter extends ListAdapter<DownloadEntity, DownAdpter.SongsViewHolder> {
    /**
     * Carries each freshly inflated row to the holder constructor; the holder keeps its own
     * reference.
     */
    View view;
    /**
     * Used only to read dimension resources while binding.
     */
    private Context context;
    private static final String TAG = "DownAdpter";
    public OnItemClickListener onItemClickListener;

    private static final DiffUtil.ItemCallback<DownloadEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<DownloadEntity>() {
        @Override
        public boolean areItemsTheSame(@NonNull DownloadEntity oldItem, @NonNull DownloadEntity newItem) {
            // Row identity is the id; the old item's id must be non-null.
            return oldItem.getId()
                    .contentEquals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DownloadEntity oldItem, @NonNull DownloadEntity newItem) {
            // If any of the six fields differs, the row is marked changed and rebound. Each field
            // is read from the old item and throws if it is null when reached.
            return oldItem.getSong_name()
                    .contentEquals(newItem.getSong_name())
                    && oldItem.getArtist_name()
                    .contentEquals(newItem.getArtist_name())
                    && oldItem.getSongId()
                    .contentEquals(newItem.getSongId())
                    && oldItem.getSong_url()
                    .contentEquals(newItem.getSong_url())
                    && oldItem.getAlbumId()
                    .contentEquals(newItem.getAlbumId())
                    && oldItem.getFrom()
                    .contentEquals(newItem.getFrom());
        }
    };

    public interface OnItemClickListener {
        void OnItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DownAdpter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @NonNull
    @Override
    public SongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loc_dwn_adpt_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands over the listener current now, so later calls to setOnItemClickListener do not
        // reach this holder.
        return new SongsViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongsViewHolder holder, int position) {
        DownloadEntity currentEntity = getItem(position);
        // isEmpty short-circuits, so getFrom is read only when albumId is present, and it must
        // then be non-null.
        if (!TextUtils.isEmpty(currentEntity.getAlbumId())
                && currentEntity.getFrom().contentEquals("LOCAL")) {

            // Each branch and the error fallback size the image to the square _30sdp dimension.
            int dimens = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
            // Here albumId is parsed as a Uri, the form used for local content. noPlaceholder
            // leaves the view empty until the load resolves.
            Picasso.get()
                    .load(Uri.parse(currentEntity.getAlbumId()))
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .noPlaceholder()
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // Runs after the local load fails. It fetches the fallback image and
                            // shows the placeholder until that image arrives.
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

            int dimens = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
            // For downloaded rows albumId is passed as a string, so Picasso resolves it as a path
            // or URL itself.
            Picasso.get()
                    .load(currentEntity.getAlbumId())
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);

        } else {

            // This branch is also reached when albumId is empty or when from holds any value other
            // than the two above.
            int dimens = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
            Picasso.get()
                    .load("http://media-host.example/mp3music.png")
                    .resize(dimens, dimens)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.song_dummy_img)
                    .into(holder.image);
        }

        if (!TextUtils.isEmpty(currentEntity.getSong_name())) {

            // The cut is computed before the length test, and Math.min keeps substring in range
            // for short names.
            String shortens = currentEntity.getSong_name()
                    .substring(0, Math.min(currentEntity.getSong_name()
                            .length(), 18));
            // Example: a 25-character name shows its first 18 characters plus "...", 21 characters
            // in all. A name of exactly 18 characters is shown whole.
            if (currentEntity.getSong_name()
                    .length() <= 18) {
                holder.songName.setText(currentEntity.getSong_name());
            } else {

                holder.songName.setText(shortens + "...");
            }

        } else {
            // A null or empty name gets fixed text, so a recycled row does not keep its old title.
            holder.songName.setText("No song name found");

        }

        if (!TextUtils.isEmpty(currentEntity.getArtist_name())) {

            // Artist names follow the same 18-character cut.
            String shortens = currentEntity.getArtist_name()
                    .substring(0, Math.min(currentEntity.getArtist_name()
                            .length(), 18));

            if (currentEntity.getArtist_name()
                    .length() <= 18) {
                holder.artistName.setText(currentEntity.getArtist_name());
            } else {
                holder.artistName.setText(shortens + "...");
            }


        } else {
            // Fixed text also replaces an empty artist name on recycled rows.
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
                        // Taps on rows being removed or awaiting layout have no position and are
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
     * Returns the entity at pos in the current list, matching the positions that clicks report. An
     * out-of-range pos throws.
     */
    public DownloadEntity getData(final int pos) {

        return getItem(pos);
    }

}
