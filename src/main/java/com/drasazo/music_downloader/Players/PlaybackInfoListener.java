/*
 * Callbacks through which the player adapter reports playback state, completion, position with
 * duration, and current metadata.
 */
package com.drasazo.music_downloader.Players;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public interface PlaybackInfoListener {
    void onPlaybackStateChange(PlaybackStateCompat state);

    void onPlaybackComplete();

    void onSeekTo(long seekTo, long totalSeek);

    void updateMetaData(MediaMetadataCompat metadata);
}
