/*
 * Fills in MediaService's hooks for the downloaded songs. Every playlist load returns the app's
 * download items, media ids resolve through the app's download map, and notifications come from
 * MediaNotificationManagerDowns.
 */
package com.drasazo.music_downloader.Services.DownloadSongService;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.drasazo.music_downloader.Services.MediaService;
import com.drasazo.music_downloader.notifications.DownNotifications.MediaNotificationManagerDowns;

import java.util.List;

/**
 * Plays the downloaded songs ("DOWNLOADS") and shows them in the media notification.
 */
public class MediaServiceDown extends MediaService {

    private MediaNotificationManagerDowns mMediaNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created after super.onCreate has set mMp3DownApp, and before any song plays, because the
        // notification hooks below dereference it.
        mMediaNotificationManager = new MediaNotificationManagerDowns(this);
    }

    @Override
    protected List<MediaBrowserCompat.MediaItem> getPlaylistItems(String parentId) {
        // parentId is ignored, so every non-root playlist id loads the same download list.
        return mMp3DownApp.getmMediaItemsDowns();
    }

    @Override
    protected MediaMetadataCompat getMedia(String mediaId) {
        // An id that is not in the map gives null, and MediaService passes that result straight to
        // playFromMedia.
        return mMp3DownApp.getmMediaMapDowns().get(mediaId);
    }

    @Override
    protected NotificationManager getNotificationManager() {
        return mMediaNotificationManager.getNotificationManager();
    }

    @Override
    protected int getNotificationId() {
        return MediaNotificationManagerDowns.NOTIFICATION_ID;
    }

    @Override
    protected Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token, MediaDescriptionCompat description) {
        return mMediaNotificationManager.buildNotification(state, token, description, null);
    }
}
