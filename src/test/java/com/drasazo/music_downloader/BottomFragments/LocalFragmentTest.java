/*
 * Robolectric tests that insert songs into the media store with chosen DATE_ADDED seconds, launch
 * MainActivity, switch the bottom bar to the Local tab and poll until the list holds an expected
 * number of rows. Rows are read back as title and artist pairs joined by commas. The cases cover
 * what a tap selects, a song added between two starts, a store whose songs were replaced, and
 * playback of a song already in the database, the last checked through MediaSessionStandIn's
 * controller.
 */
package com.drasazo.music_downloader.BottomFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.media.MediaMetadata;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;
import com.drasazo.music_downloader.Services.MediaSessionStandIn;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.WorkManagers.LocalDownCacheWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.StandInServer;

/**
 * The phone's songs come from its media store (Robolectric's, filled as the device fills it) through
 * the workers MainActivity starts, into the Local tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

    /** MainActivity noting what a tap selects: playing it is not this tab's part. */
    public static class Selecting extends MainActivity {
        /**
         * Filled by onMediaSelected as playlist id, title, position and type joined by spaces;
         * null until a row is tapped.
         */
        String selected;

        /**
         * Not calling super keeps MainActivity's own handling, and so playback, out of this test.
         */
        @Override
        public void onMediaSelected(String playlistId, MediaMetadataCompat media, int position, String type) {
            selected = playlistId + " " + media.getDescription().getTitle() + " " + position + " " + type;
        }
    }

    @Test
    public void localTabListsThePhoneSongsAndATapSelectsOneAsLocal() {
        addSong("Rain", "Ana", 100);
        addSong("Sun", "Bo", 200);
        // Repeats the parts of AppRunner.start this test needs, since start builds MainActivity
        // itself and this test needs the Selecting subclass.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRunner.createProviders(app);
        AppRunner.bindMediaBrowserServices(app);
        Selecting activity = Robolectric.buildActivity(Selecting.class).setup().get();

        // Both songs must be rows before the second one is tapped.
        RecyclerView list = localTab(activity, 2);
        assertEquals("Rain Ana, Sun Bo", rows(list));
        list.getChildAt(1).performClick();
        AppRunner.idle();
        // Row 1 is Sun, so the position is 1 and the title Sun; local_playlist and LOCAL are the
        // id and type the tab passes.
        assertEquals("local_playlist Sun 1 LOCAL", activity.selected);
    }

    @Test
    public void aSongAddedLaterIsListedAfterTheNextStart() throws Exception {
        addSong("Rain", "Ana", 100);
        // The first start lists Rain alone; Wind is added only afterwards, and a second start must
        // list both.
        localTab(AppRunner.start(), 1);
        addSong("Wind", "Cy", 300);
        MainActivity later = AppRunner.start();
        assertEquals("Rain Ana, Wind Cy", rows(localTab(later, 2)));
        // The workers are tagged with LocalDownCacheWorker's class name; after two starts there is
        // exactly one record under that tag.
        assertEquals(1, WorkManager.getInstance(later).getWorkInfosByTag(LocalDownCacheWorker.class.getName()).get().size());
    }

    @Test
    public void songsAddedAfterOthersWereDeletedAreListedAndTheNewestDateIsKept() throws Exception {
        Uri rain = addSong("Rain", "Ana", 100);
        Uri sun = addSong("Sun", "Bo", 200);
        localTab(AppRunner.start(), 2);
        // As many songs as before, and by name the last one read is not the newest.
        RuntimeEnvironment.getApplication().getContentResolver().delete(rain, null, null);
        RuntimeEnvironment.getApplication().getContentResolver().delete(sun, null, null);
        // Two deletes and two adds leave the row count at two, so only the names can show the list
        // was refreshed.
        addSong("Zulu", "Cy", 300);
        addSong("Alpha", "Di", 400);
        MainActivity later = AppRunner.start();
        ((BottomNavigationView) later.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.localFragment);
        AppRunner.idle();
        RecyclerView list = later.findViewById(R.id.local_recyclerView);
        // Checked by content, since the two deleted songs would give the same row count.
        AppRunner.waitFor("Zulu and Alpha listed", () -> rows(list).contains("Zulu Cy") && rows(list).contains("Alpha Di"));
        // The saved pref_last_date must be the largest DATE_ADDED seen, 400 from Alpha, not 300
        // from Zulu, which comes last by name.
        assertEquals(400, SharedPreferencesManager.getSomeLongValue(later, "pref_last_date"));
    }

    /** On a later start the songs cached by an earlier one are listed, and a tap plays one. */
    @Test
    @Config(shadows = MediaSessionStandIn.class)
    public void aSongCachedOnAnEarlierStartPlaysWhenTapped() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.setSomeStringValue(app, app.getString(R.string.pref_language), "English");
        // Rain goes into the database directly, not into the media store, so only the cache an
        // earlier start left can list it.
        LocalEntity rain = new LocalEntity("7", "Rain", "Ana", "/music/Rain.mp3", "", "LOCAL");
        rain.setId("7");
        new DatabaseRepository(app).insertLocalSong(rain);
        localTab(AppRunner.start(), 1).getChildAt(0).performClick();
        AppRunner.waitFor("Rain playing", () -> {
            // Each poll advances the main looper's clock by 50 ms, so delayed posts run as well as
            // those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The controller for the session registered under MediaServiceLocal; its metadata
                // title becomes Rain once the tapped row is playing.
                MediaMetadata media = MediaSessionStandIn.controller("MediaServiceLocal").getMetadata();
                return media != null && "Rain".equals(media.getString(MediaMetadata.METADATA_KEY_TITLE));
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Uri addSong(String title, String artist, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // The returned uri addresses the new row for the update below and for deletes by the
        // caller.
        Uri song = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The store stamps the insert's time; the songs here were added at the given seconds.
        values.clear();
        // DATE_ADDED is in seconds, as the media store keeps it.
        values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().update(song, values, null, null);
        return song;
    }

    private static RecyclerView localTab(MainActivity activity, int songs) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.localFragment);
        AppRunner.idle();
        RecyclerView list = activity.findViewById(R.id.local_recyclerView);
        // A RecyclerView's children are its laid-out rows, so this waits until exactly that many
        // rows are on screen.
        AppRunner.waitFor(songs + " songs listed", () -> list.getChildCount() == songs);
        return list;
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The separator goes before every row but the first, giving for example "Rain Ana, Sun
            // Bo".
            rows.append(i > 0 ? ", " : "")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.artist_name)).getText());
        }
        return rows.toString();
    }
}
