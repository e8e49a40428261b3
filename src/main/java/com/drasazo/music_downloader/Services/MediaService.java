/*
 * The flow runs in order. A client loads a playlist, which empties the queue, adds each item
 * through onAddQueueItem, then starts one with playFromMediaId carrying the MEDIA_TYPE extra.
 * Session commands drive MediaPlayerAdapter, and its reports come back through
 * MediaPlayerListener, which copies them into the session and moves the service into and out of
 * the foreground. The callbacks share mPlaylist and mType: skip steps through the queue and looks
 * each song up with the type of the last play request.
 */
package com.drasazo.music_downloader.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.Players.MediaPlayerAdapter;
import com.drasazo.music_downloader.Players.PlaybackInfoListener;
import com.drasazo.music_downloader.Players.PlayerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the two music services share: the media session, whose commands run MediaPlayerAdapter over
 * the queue the client loads, and the media notification while a song plays. Each service gives its
 * playlists, its media by id and its notification.
 */
public abstract class MediaService extends MediaBrowserServiceCompat {

    /** Key of the playFromMediaId extra that tells which list the media id belongs to. */
    public static final String MEDIA_TYPE = "media_type";
    /**
     * Every client gets this root, and loading it yields an empty list, so content is reached only
     * by loading a playlist id.
     */
    private static final String ROOT_ID = "root";

    private MediaSessionCompat mSession;
    private PlayerAdapter mPlayback;
    /**
     * Set in onCreate; subclasses read their lists and maps from it, so it is null until
     * super.onCreate has run.
     */
    protected Mp3DownApp mMp3DownApp;
    /**
     * The queue, filled by onAddQueueItem and emptied at each non-root load; skip moves through it
     * by position.
     */
    private final List<MediaDescriptionCompat> mPlaylist = new ArrayList<>();
    /**
     * Type from the last onPlayFromMediaId extras, reused by onPlay and skip; it is null until the
     * first such call.
     */
    protected String mType;
    /**
     * True once startForegroundService has been called, so that call is made once per playing
     * stretch; it is cleared on STATE_STOPPED.
     */
    private boolean mIsServiceStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        mMp3DownApp = (Mp3DownApp) getApplication();

        mSession = new MediaSessionCompat(this, getClass().getSimpleName());
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setCallback(new MediaSessionCallback());
        // The token is set during onCreate so media browser clients can connect to this session.
        setSessionToken(mSession.getSessionToken());

        // Created after mSession, because the listener writes every state and metadata report into
        // the session.
        mPlayback = new MediaPlayerAdapter(this, new MediaPlayerListener());
    }

    @Override
    public void onDestroy() {
        // The player is stopped before the session is released, so any state report the stop
        // causes still reaches a live session.
        mPlayback.stop();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (parentId.equals(ROOT_ID)) {
            result.sendResult(new ArrayList<>());
            return;
        }
        // The client queues every child it loads, so a playlist's load starts a new queue.
        mPlaylist.clear();
        result.sendResult(getPlaylistItems(parentId));
    }

    protected abstract List<MediaBrowserCompat.MediaItem> getPlaylistItems(String parentId);

    protected abstract MediaMetadataCompat getMedia(String mediaId);

    protected abstract NotificationManager getNotificationManager();

    protected abstract int getNotificationId();

    protected abstract Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token, MediaDescriptionCompat description);

    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            mPlaylist.add(description);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // extras must not be null here. A missing MEDIA_TYPE key leaves mType null.
            mType = extras.getString(MEDIA_TYPE);
            mSession.setActive(true);
            mPlayback.playFromMedia(getMedia(mediaId), mType);
        }

        @Override
        public void onPlay() {
            // Through playFromMedia, so the progress poll that finds the song's end starts again.
            mPlayback.playFromMedia(mPlayback.getCurrentMedia(), mType);
        }

        @Override
        public void onPause() {
            mPlayback.pause();
        }

        @Override
        public void onStop() {
            mPlayback.stop();
            mSession.setActive(false);
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        /** Plays the queue item step places from the current media, wrapping at either end. */
        private void skip(int step) {
            // With an empty queue there is nothing to step to, so the command is ignored.
            if (mPlaylist.isEmpty()) {
                return;
            }
            MediaMetadataCompat current = mPlayback.getCurrentMedia();
            int index = 0;
            // A null current song stops the search at index 0. A song not in the queue ends at the
            // last index, whose id is never compared.
            while (index < mPlaylist.size() - 1 && current != null
                    && !mPlaylist.get(index).getMediaId().equals(current.getDescription().getMediaId())) {
                index++;
            }
            // Adding the size keeps the sum non-negative for step -1. With three items, index 0
            // and step -1 give (0 - 1 + 3) % 3 = 2, the last item; index 2 and step 1 give (2 + 1
            // + 3) % 3 = 0.
            index = (index + step + mPlaylist.size()) % mPlaylist.size();
            mPlayback.playFromMedia(getMedia(mPlaylist.get(index).getMediaId()), mType);
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayback.seekTo(pos);
        }
    }

    private class MediaPlayerListener implements PlaybackInfoListener {

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            // Each report goes to the session first, including states the switch below leaves
            // alone.
            mSession.setPlaybackState(state);
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    Notification notification = buildNotification(state);
                    if (!mIsServiceStarted) {
                        // Started, so the song goes on playing when the activity unbinds.
                        ContextCompat.startForegroundService(MediaService.this, new Intent(MediaService.this, MediaService.this.getClass()));
                        mIsServiceStarted = true;
                    }
                    // Called on every PLAYING report, not only the first, so resuming after a
                    // pause brings the service back to the foreground with a fresh playing
                    // notification.
                    startForeground(getNotificationId(), notification);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    // false keeps the notification on screen, and it is posted again showing the
                    // paused state.
                    stopForeground(false);
                    getNotificationManager().notify(getNotificationId(), buildNotification(state));
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    stopForeground(true);
                    stopSelf();
                    // Cleared after stopSelf so that the next PLAYING report starts the service
                    // again.
                    mIsServiceStarted = false;
                    break;
            }
        }

        private Notification buildNotification(PlaybackStateCompat state) {
            // Needs the player to have current media whenever a PLAYING or PAUSED report arrives.
            return MediaService.this.buildNotification(state, mSession.getSessionToken(), mPlayback.getCurrentMedia().getDescription());
        }

        @Override
        public void onPlaybackComplete() {
            // Goes through the session's own transport controls, so the end of a song takes the
            // same skip(1) path as a user pressing next, which wraps from the last item to the
            // first.
            mSession.getController().getTransportControls().skipToNext();
        }

        @Override
        public void onSeekTo(long seekTo, long totalSeek) {
        }

        @Override
        public void updateMetaData(MediaMetadataCompat metadata) {
            mSession.setMetadata(metadata);
        }
    }
}
