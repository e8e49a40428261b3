/*
 * Fills in MediaService's hooks for two sources. The phone's songs come from the app's local items
 * and map, while every other playlist and type uses the app's shared media items. Notifications
 * come from MediaNotificationManagerLocals.
 */
package com.drasazo.music_downloader.Services.LocalSongService;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.drasazo.music_downloader.Services.MediaService;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.notifications.LocalNotifications.MediaNotificationManagerLocals;

import java.util.List;

/**
 * Plays the phone's songs ("LOCAL") and the server tabs' songs ("INTERNET") and shows them in the
 * media notification.
 */
public class MediaServiceLocal extends MediaService {

    private MediaNotificationManagerLocals mMediaNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaNotificationManager = new MediaNotificationManagerLocals(this);
    }

    @Override
    protected List<MediaBrowserCompat.MediaItem> getPlaylistItems(String parentId) {
        // Only LOCAL_PLAYLIST_ID selects the phone's items. Any other id, such as
        // SERVER_ONE_PLAYLIST_ID or SERVER_FOUR_PLAYLIST_ID, gets the shared media items.
        return parentId.equals(Constants.LOCAL_PLAYLIST_ID) ? mMp3DownApp.getmMediaItemsLocals() : mMp3DownApp.getMediaItems();
    }

    @Override
    protected MediaMetadataCompat getMedia(String mediaId) {
        // The source is chosen by mType, the type of the last onPlayFromMediaId, not by the
        // playlist that was loaded. So "LOCAL" reads the local map, while "INTERNET" or a null
        // type goes to getMediaItem. Skips within a queue reuse that same type.
        return "LOCAL".equals(mType) ? mMp3DownApp.getmMediaMapLocals().get(mediaId) : mMp3DownApp.getMediaItem(mediaId);
    }

    @Override
    protected NotificationManager getNotificationManager() {
        return mMediaNotificationManager.getNotificationManager();
    }

    @Override
    protected int getNotificationId() {
        return MediaNotificationManagerLocals.NOTIFICATION_ID;
    }

    @Override
    protected Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token, MediaDescriptionCompat description) {
        return mMediaNotificationManager.buildNotification(state, token, description, null);
    }
}
