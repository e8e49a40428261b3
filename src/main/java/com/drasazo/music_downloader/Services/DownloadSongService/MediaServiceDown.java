package com.drasazo.music_downloader.Services.DownloadSongService;

import android.app.Notification;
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
import com.drasazo.music_downloader.notifications.DownNotifications.MediaNotificationManagerDowns;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the downloaded songs ("DOWNLOADS") and shows them in the media notification.
 */
public class MediaServiceDown extends MediaBrowserServiceCompat {

    private static final String TAG = "MediaServiceDown";
    private static final String ROOT_ID = "root";
    private static final String TYPE = "DOWNLOADS";

    private MediaSessionCompat mSession;
    private PlayerAdapter mPlayback;
    private Mp3DownApp mMp3DownApp;
    private MediaNotificationManagerDowns mMediaNotificationManager;
    private final List<MediaDescriptionCompat> mPlaylist = new ArrayList<>();
    private boolean mIsServiceStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        mMp3DownApp = (Mp3DownApp) getApplication();

        mSession = new MediaSessionCompat(this, TAG);
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setCallback(new MediaSessionCallback());
        setSessionToken(mSession.getSessionToken());

        mPlayback = new MediaPlayerAdapter(this, new MediaPlayerListener());
        mMediaNotificationManager = new MediaNotificationManagerDowns(this);
    }

    @Override
    public void onDestroy() {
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
        result.sendResult(mMp3DownApp.getmMediaItemsDowns());
    }

    private MediaMetadataCompat getMedia(String mediaId) {
        return mMp3DownApp.getmTreeMapDownsHash().get(mediaId);
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            mPlaylist.add(description);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            mSession.setActive(true);
            mPlayback.playFromMedia(getMedia(mediaId), TYPE);
        }

        @Override
        public void onPlay() {
            // Through playFromMedia, so the progress poll that finds the song's end starts again.
            mPlayback.playFromMedia(mPlayback.getCurrentMedia(), TYPE);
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
            if (mPlaylist.isEmpty()) {
                return;
            }
            MediaMetadataCompat current = mPlayback.getCurrentMedia();
            int index = 0;
            while (index < mPlaylist.size() - 1 && current != null
                    && !mPlaylist.get(index).getMediaId().equals(current.getDescription().getMediaId())) {
                index++;
            }
            index = (index + step + mPlaylist.size()) % mPlaylist.size();
            mPlayback.playFromMedia(getMedia(mPlaylist.get(index).getMediaId()), TYPE);
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayback.seekTo(pos);
        }
    }

    private class MediaPlayerListener implements PlaybackInfoListener {

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            mSession.setPlaybackState(state);
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    Notification notification = buildNotification(state);
                    if (!mIsServiceStarted) {
                        // Started, so the song goes on playing when the activity unbinds.
                        ContextCompat.startForegroundService(MediaServiceDown.this, new Intent(MediaServiceDown.this, MediaServiceDown.class));
                        mIsServiceStarted = true;
                    }
                    startForeground(MediaNotificationManagerDowns.NOTIFICATION_ID, notification);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    stopForeground(false);
                    mMediaNotificationManager.getNotificationManager().notify(MediaNotificationManagerDowns.NOTIFICATION_ID, buildNotification(state));
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    stopForeground(true);
                    stopSelf();
                    mIsServiceStarted = false;
                    break;
            }
        }

        private Notification buildNotification(PlaybackStateCompat state) {
            return mMediaNotificationManager.buildNotification(state, mSession.getSessionToken(), mPlayback.getCurrentMedia().getDescription(), null);
        }

        @Override
        public void onPlaybackComplete() {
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
