/*
 * Holds app-wide media lists and sets up process-level pieces for the music player. On start it
 * installs MultiDex and, on Android 8.0 and newer, registers the notification channel whose id is
 * CHANNEL_ID. Callers hand in MediaMetadataCompat lists through the setters, which rebuild
 * browsable MediaItem lists and maps keyed by media id. The getters return the live collections.
 * Two lists are static and so shared by every instance, while the rest belong to one instance.
 */
package com.drasazo.music_downloader.Application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.drasazo.music_downloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class Mp3DownApp extends Application {

    private static final String TAG = "Mp3DownApp";
    /**
     * Static, so getmMediaListLocals and getmMediaListDownloads reach these lists without an
     * instance; each setter replaces a list's whole contents.
     */
    public static ArrayList<MediaMetadataCompat> mMediaListLocals = new ArrayList<>();
    public static ArrayList<MediaMetadataCompat> mMediaListDownloads = new ArrayList<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItems = new ArrayList<>();
    /**
     * Keyed by media id and sorted by key; getMediaItem looks songs up here.
     */
    private TreeMap<String, MediaMetadataCompat> mTreeMap = new TreeMap<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItemsLocals = new ArrayList<>();
    private HashMap<String, MediaMetadataCompat> mMediaMapLocals = new HashMap<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItemsLocalsNewSongs = new ArrayList<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItemsLocalsNewSongsCache = new ArrayList<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItemsLocalsNewSongsDowns = new ArrayList<>();
    private List<MediaBrowserCompat.MediaItem> mMediaItemsDowns = new ArrayList<>();
    private HashMap<String, MediaMetadataCompat> mMediaMapDowns = new HashMap<>();
    public static String CHANNEL_ID = "MEDIA_NOTIFICATIONS";
    private static Mp3DownApp mInstance;

    public void setMediaItemLocal(List<MediaMetadataCompat> objects) {

        if (mMediaListLocals != null) {

            mMediaListLocals.clear();
            mMediaListLocals.addAll(objects);

        }

    }

    public void setMediaItemDownloads(List<MediaMetadataCompat> objects) {

        if (mMediaListDownloads != null) {

            mMediaListDownloads.clear();
            mMediaListDownloads.addAll(objects);

        }

    }

    public static ArrayList<MediaMetadataCompat> getmMediaListLocals() {
        return mMediaListLocals;
    }

    public static ArrayList<MediaMetadataCompat> getmMediaListDownloads() {
        return mMediaListDownloads;
    }

    /**
     * Creates an instance with new on the first call, then returns that same cached object on
     * every later call.
     */
    public static Mp3DownApp getInstance() {

        if (mInstance == null) {

            mInstance = new Mp3DownApp();

        }

        return mInstance;

    }

    /**
     * Replaces both the list and the tree map, so afterwards they hold exactly the given songs. If
     * a media id repeats, the map keeps one entry (the later one), while the list keeps both
     * items.
     */
    public void setMediaItems(@NonNull List<MediaMetadataCompat> objects) {

        mMediaItems.clear();
        mTreeMap.clear();

        for (MediaMetadataCompat music : objects) {

            // Every item is marked playable, not browsable.
            mMediaItems.add(new MediaBrowserCompat.MediaItem(music.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            mTreeMap.put(music.getDescription().getMediaId(), music);

        }

    }

    public void setMediaItemsLocals(@NonNull List<MediaMetadataCompat> objects) {

        // Only the list is cleared; the map keeps entries from earlier calls unless a song with
        // the same media id overwrites them.
        mMediaItemsLocals.clear();

        for (MediaMetadataCompat music : objects) {

            mMediaItemsLocals.add(new MediaBrowserCompat.MediaItem(music.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            mMediaMapLocals.put(music.getDescription().getMediaId(), music);

        }

    }

    public void setMediaItemsDowns(@NonNull List<MediaMetadataCompat> objects) {

        // As with the locals, only the list is cleared, and entries in the downloads map persist
        // across calls unless the same media id replaces them.
        mMediaItemsDowns.clear();

        for (MediaMetadataCompat music : objects) {

            mMediaItemsDowns.add(new MediaBrowserCompat.MediaItem(music.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            mMediaMapDowns.put(music.getDescription().getMediaId(), music);

        }

    }

    /**
     * Returns the live list, so changes the caller makes show up here, and the next setMediaItems
     * call clears them.
     */
    public List<MediaBrowserCompat.MediaItem> getMediaItems() {
        return mMediaItems;
    }

    public TreeMap<String, MediaMetadataCompat> getTreeMap() {
        return mTreeMap;
    }

    public List<MediaBrowserCompat.MediaItem> getmMediaItemsLocals() {
        return mMediaItemsLocals;
    }

    public HashMap<String, MediaMetadataCompat> getmMediaMapLocals() {
        return mMediaMapLocals;
    }

    public List<MediaBrowserCompat.MediaItem> getmMediaItemsLocalsNewSongs() {
        return mMediaItemsLocalsNewSongs;
    }

    public List<MediaBrowserCompat.MediaItem> getmMediaItemsLocalsNewSongsCache() {
        return mMediaItemsLocalsNewSongsCache;
    }

    public List<MediaBrowserCompat.MediaItem> getmMediaItemsLocalsNewSongsDowns() {
        return mMediaItemsLocalsNewSongsDowns;
    }

    public List<MediaBrowserCompat.MediaItem> getmMediaItemsDowns() {
        return mMediaItemsDowns;
    }

    public HashMap<String, MediaMetadataCompat> getmMediaMapDowns() {
        return mMediaMapDowns;
    }

    /**
     * Looks up the tree map filled by setMediaItems; an unknown id gives null.
     */
    public MediaMetadataCompat getMediaItem(String key) {

        return mTreeMap.get(key);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Lets the app load classes from more than one dex file on platforms without built-in
        // multidex support.
        MultiDex.install(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel();

    }

    private void createNotificationChannel() {

        // Notification channels exist only from API 26; older versions skip this and need no
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);

            // Low importance lets the notification appear without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // If the manager is unavailable, no channel is registered.
            if (notificationManager != null) {

                notificationManager.createNotificationChannel(channel);

            }
        }
    }

}
