/*
 * Shows each Album's title as one row of a list, using the platform's single-text expandable list
 * item layout.
 */
package com.drasazo.music_downloader.adapterold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasazo.music_downloader.modelold.Album;

import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<Album> {

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        // Layout id 0 is passed because getView inflates its own layout instead of using the
        // ArrayAdapter default.
        super(context, 0, albums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, so convertView is never reused.
        convertView = LayoutInflater.from(getContext()).inflate(
                android.R.layout.simple_expandable_list_item_1,
                parent,
                false);

        // Recuperiamo l'elemento nella lista corrente
        // e riempimo il TextView
        Album album = getItem(position);
        String title = album.getTitle();
        final TextView titleTxt = convertView.findViewById(android.R.id.text1);
        titleTxt.setText(title);

        return convertView;
    }
}
