/*
 * Builds a vertical list of titled sections from the groups list, and gives each section a
 * horizontal nested RecyclerView that is chosen by row index: row 0 shows trending songs, row 1
 * albums and row 2 artists. The three item lists come in through the constructor. Each bind makes
 * a new child adapter, submits the matching list to it and stores it in a public field, and clicks
 * on child items are forwarded to this adapter's OnItemClickListener as the tapped model object.
 * Tapping a section's "see all" text reports the section position instead.
 */
package com.drasazo.music_downloader.Adapters.RecyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Models.Albums;
import com.drasazo.music_downloader.Models.Artists;
import com.drasazo.music_downloader.Models.Group;
import com.drasazo.music_downloader.Models.TrendingSongs;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    View view;
    /**
     * Replaced on every bind of row 1, so it and getAlbumsAdapter refer to the adapter of the
     * latest such bind, or null before one.
     */
    public AlbumsAdapter albumsAdapter;

    /**
     * Returns whatever setTrendingSongs created last; it is null until row 0 has been bound.
     */
    public TrendingSongsAdapter getTrendingSongsAdapter() {
        return trendingSongsAdapter;
    }

    public ArtistsAdapter artistsAdapter;

    public ArtistsAdapter getArtistsAdapter() {
        return artistsAdapter;
    }

    public AlbumsAdapter getAlbumsAdapter() {
        return albumsAdapter;
    }

    public TrendingSongsAdapter trendingSongsAdapter;
    private Context context;
    private ArrayList<Group> groups;
    /**
     * These three lists are passed as-is to submitList on each bind of their row.
     */
    private ArrayList<TrendingSongs> trendingSongsArrayList;
    private ArrayList<Albums> albumsArrayList;
    private ArrayList<Artists> artistsArrayList;
    /**
     * Stored by the constructor; no method of this class reads it.
     */
    private NavController navController;

    /**
     * Child-item clicks read this field when the tap happens. The see-all click instead uses the
     * value passed to each holder when it was created, so setOnItemClickListener must be called
     * before holders exist for see-all taps to reach it.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GroupAdapter(Context context, ArrayList<Group> groups, ArrayList<TrendingSongs> trendingSongsArrayList, ArrayList<Albums> albumsArrayList, ArrayList<Artists> artistsArrayList, NavController navController) {
        this.context = context;
        this.groups = groups;
        this.trendingSongsArrayList = trendingSongsArrayList;
        this.albumsArrayList = albumsArrayList;
        this.artistsArrayList = artistsArrayList;
        this.navController = navController;
    }


    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_items_layout, parent, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The listener is handed over now, so holders created before a later
        // setOnItemClickListener keep the old value for see-all taps.
        return new GroupViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // The section title and the see-all label both come from the group at this position;
        // getView supplies the label text.
        holder.catText.setText(groups.get(position).getCat_name());
        holder.viewAllText.setText(groups.get(position).getView());
        setOtherLists(holder.groupRecyclerView, position);


    }

    private void setOtherLists(RecyclerView groupRecyclerView, int position) {

        // Positions outside 0 to 2 fall through with no case, so their nested list keeps any
        // adapter left from an earlier bind of that recycled holder. For example, a fourth group
        // at position 3 gets a title and label but no new child list.
        switch (position) {
            case 0: {
                setTrendingSongs(groupRecyclerView);
                break;
            }
            case 1: {
                setAlbums(groupRecyclerView);
                break;
            }
            case 2: {
                setArtists(groupRecyclerView);
                break;
            }
        }
    }

    private void setTrendingSongs(RecyclerView groupRecyclerView) {
        // A new adapter is made on each bind, replacing the previous one in the field. The nested
        // list gets a horizontal layout, the custom animator, and nested scrolling turned on.
        trendingSongsAdapter = new TrendingSongsAdapter(context);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setItemAnimator(new CustomItemAnimator());
        groupRecyclerView.setAdapter(trendingSongsAdapter);
        trendingSongsAdapter.submitList(trendingSongsArrayList);
        groupRecyclerView.setNestedScrollingEnabled(true);

        // The item is fetched before the NO_POSITION check. The trending adapter already filters
        // NO_POSITION, so the check here only repeats that guard.
        trendingSongsAdapter.setOnItemClickListener(new TrendingSongsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TrendingSongs trendingSongs = trendingSongsAdapter.getTrendingAt(position);
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onTrendingItemClicked(trendingSongs);
                }
            }
        });
    }

    private void setAlbums(RecyclerView groupRecyclerView) {
        // Same setup as the trending row but with an AlbumsAdapter. The listener passes the Albums
        // object found at the tapped position.
        albumsAdapter = new AlbumsAdapter(context);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setItemAnimator(new CustomItemAnimator());
        groupRecyclerView.setAdapter(albumsAdapter);
        albumsAdapter.submitList(albumsArrayList);
        groupRecyclerView.setNestedScrollingEnabled(true);

        albumsAdapter.setOnItemClickListener(new AlbumsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Albums albums = albumsAdapter.getAlbumAt(position);
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onAlbumItemClicked(albums);
                }
            }
        });


    }

    private void setArtists(RecyclerView groupRecyclerView) {
        // Same setup again for artists, passing the Artists object at the tapped position.
        artistsAdapter = new ArtistsAdapter(context);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setItemAnimator(new CustomItemAnimator());
        groupRecyclerView.setAdapter(artistsAdapter);
        artistsAdapter.submitList(artistsArrayList);
        groupRecyclerView.setNestedScrollingEnabled(true);

        artistsAdapter.setOnItemClickListener(new ArtistsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Artists artists = artistsAdapter.getArtistAt(position);
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onArtistItemClicked(artists);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One section per group. The item lists decide only what appears inside rows 0 to 2.
        return groups.size();
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {


        private AppCompatTextView catText, viewAllText;
        private RecyclerView groupRecyclerView;

        public GroupViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);

            catText = itemView.findViewById(R.id.category_name_txt);
            viewAllText = itemView.findViewById(R.id.see_all_txt);
            // This nested RecyclerView is reconfigured with a fresh adapter each time the holder
            // is bound to one of the first three positions.
            groupRecyclerView = itemView.findViewById(R.id.group_recylerView);

            // The onItemClickListener used here is the constructor parameter, which hides the
            // adapter's field of the same name.
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onSeeAllClick(position);
                        }
                    }
                }
            });


        }
    }

    /**
     * One callback per kind of tap: see-all reports the section position, and each nested list
     * reports its own model type.
     */
    public interface OnItemClickListener {
        void onSeeAllClick(int position);

        void onArtistItemClicked(Artists artists);

        void onAlbumItemClicked(Albums albums);

        void onTrendingItemClicked(TrendingSongs trendingSongs);

    }
}
