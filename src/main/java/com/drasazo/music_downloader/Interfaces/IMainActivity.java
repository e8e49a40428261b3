package com.drasazo.music_downloader.Interfaces;

import android.support.v4.media.MediaMetadataCompat;

import com.drasazo.music_downloader.Application.Mp3DownApp;

/**
 * What the fragments ask of the activity that hosts them.
 */
public interface IMainActivity {

    /**
     * The fragments set the activity's toolbar title through this call.
     */
    void setToolbarTitle(String title);

    void setLanguage();

    /**
     * Gives fragments the application object, whose media lists the music services also read.
     */
    Mp3DownApp getMyMp3DownApp();

    void onMediaSelected(String playlistId, MediaMetadataCompat media, int position, String type);

    void onDownloadClicked(String url, String title);

}
