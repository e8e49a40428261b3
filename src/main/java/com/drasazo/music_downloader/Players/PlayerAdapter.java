/*
 * Abstract base for players. play, pause and stop are final and only forward to the protected
 * hooks, so subclasses change that behaviour through onPlay, onPause and onStop rather than by
 * overriding the public calls.
 */
package com.drasazo.music_downloader.Players;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

/**
 * The player the media services drive: play, pause and stop go through here to the implementation.
 */
public abstract class PlayerAdapter {

    /**
     * The context is accepted but not kept here; a subclass that needs it must store it itself.
     */
    public PlayerAdapter(Context context) {
    }

    public abstract void playFromMedia(MediaMetadataCompat metadata, String type);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract boolean isPlaying();

    public final void play() {
        onPlay();
    }

    protected abstract void onPlay();

    public final void pause() {
        onPause();
    }

    protected abstract void onPause();

    public final void stop() {
        onStop();
    }

    protected abstract void onStop();

    public abstract void seekTo(long position);

    public abstract void setVolume(float volume);
}
