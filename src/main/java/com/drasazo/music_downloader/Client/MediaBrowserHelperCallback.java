package com.drasazo.music_downloader.Client;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Callback classes:
 * ************* MediaBrowserHelper ************************
 * This class defines 3 methods to be overridden when using this helper class.
 * 1. onMediaControllerConnected - Callback upon Successful connection to MediaController.
 * 2. onMetadataChanged - Callback upon a change to the {@link #onMetadataChanged(MediaMetadataCompat)} state.
 * 3. onPlaybackStateChanged - Callback upon a change to the {@link #onPlaybackStateChanged(PlaybackStateCompat)} state.
 */

public interface MediaBrowserHelperCallback {
    // Perform action on a successful connection to the MediaController
    void onMediaControllerConnected(MediaControllerCompat mediaController);

    // Perform some action when the PlaybackState changes
    void onPlaybackStateChanged(PlaybackStateCompat state);

    // Perform some action when the MediaMetadata changes
    void onMetadataChanged(MediaMetadataCompat metadata);
}
