/*
 * Keeps its own list in place of ArrayAdapter's storage, since getCount and getItem read listData.
 * setData copies the given list but sends no notice of the change. The dropdown sees the change
 * when the filter runs: publishResults calls notifyDataSetChanged for a non-empty list and
 * notifyDataSetInvalidated for an empty one.
 */
package com.drasazo.music_downloader.Suggestions;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter for the search box; it shows the suggestions last given to setData, unfiltered.
 */
public class AutoSuggestAdapter extends ArrayAdapter<String> {
    private List<String> listData = new ArrayList<>();

    public AutoSuggestAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    /**
     * Replaces the whole list rather than adding to it; a null list throws from addAll.
     */
    public void setData(List<String> list) {
        listData.clear();
        listData.addAll(list);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public String getItem(int position) {
        return listData.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The server already matched the text, so every suggestion is kept.
                FilterResults filterResults = new FilterResults();
                // Hands over the live list, not a copy, so a later setData also changes these
                // results.
                filterResults.values = listData;
                filterResults.count = listData.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no suggestions the data is invalidated, which leaves the dropdown empty
                // instead of showing stale rows.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
