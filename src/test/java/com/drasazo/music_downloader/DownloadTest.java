/*
 * Robolectric tests of downloading from a server tab, run after setUp clears JVM-wide state,
 * starts the app and opens the server tabs from the home slides. The tests press Server 1's first
 * download button or call onDownloadClicked directly. They then follow the DownloadWorker through
 * WorkManager and the notifications it posts, compare the saved file with the served bytes, and
 * read the Download tab's list. The "pref_share_us" counter goes up with each download, and at 9
 * the next press shows a share prompt instead. Missing storage permissions lead through a dialog
 * to the app's settings page. row, notified and completed read the current views and
 * notifications, and await retries AppRunner.waitFor.
 */
package com.drasazo.music_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.constraints.trackers.Trackers;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** A server tab's download button: the song saved, its notifications and the Download tab; the share prompt. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Set in setUp before each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // What the JVM keeps from earlier tests and a new process would not have: FileProvider's
        // roots (each test has its own storage folder) and WorkManager's network state.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Trackers.setInstance(null);

        // Home's "Classical" slide opens the server tabs once the region check has answered (a
        // tap before that does nothing); Server 1's first row is then song 7, "Rio Nocturne".
        activity = AppRunner.start();
        await("the server tabs", () -> {
            if (AppRunner.nav(activity).getCurrentDestination().getId() == R.id.serverTabsFragment) {
                return true;
            }
            ViewPager slides = activity.findViewById(R.id.view_pager);
            // Only slides the ViewPager has already built are children, so "Classical" is clicked
            // on a given poll only if its page is among them.
            for (int i = 0; i < slides.getChildCount(); i++) {
                if ("Classical".contentEquals(((TextView) slides.getChildAt(i).findViewById(R.id.item_title)).getText())) {
                    slides.getChildAt(i).findViewById(R.id.foregroundImage).performClick();
                }
            }
            return false;
        });
        // A row exists only once adapter position 0 has been laid out.
        await("Server 1's rows", () -> row(R.id.recycler_server_1) != null);
    }

    @Test
    public void downloadSavesTheSongNotifiesAndIsListedInTheDownloadTab() throws Exception {
        // The worker's AsyncTask waits at the gate, so that its progress notification can be seen.
        CountDownLatch gate = new CountDownLatch(1);
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Every AsyncTask is handed to one background thread that blocks on the gate before
        // running it.
        ShadowPausedAsyncTask.overrideExecutor(task -> io.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait is turned into a test failure.
                throw new AssertionError(e);
            }
            task.run();
        }));
        row(R.id.recycler_server_1).findViewById(R.id.download_btn).performClick();
        // A progress maximum of 100 marks the in-progress notification, while the finished ones
        // carry 0.
        await("the progress notification", () -> notified("Downloading Rio Nocturne.mp3", 100));
        gate.countDown();
        await("the completed notification", () -> notified("Completed", 0));
        // One finished download leaves the share counter at 1.
        assertEquals(1, SharedPreferencesManager.getSomeIntValue(activity, "pref_share_us"));

        File song = new File(Environment.getExternalStorageDirectory(), "Download/Mp3 Music Downloader/Rio Nocturne.mp3");
        // The saved file must match, byte for byte, what the same address serves now.
        try (InputStream served = new URL("http://files.example/songs/7.mp3").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(song.toPath()));
        }

        AppRunner.nav(activity).navigate(R.id.downloadFragment);
        await("the Download tab's row", () -> row(R.id.dwn_recyclerView) != null);
        assertEquals("Rio Nocturne.mp3", ((TextView) row(R.id.dwn_recyclerView).findViewById(R.id.song_name)).getText().toString());
        assertEquals("Unknown Artist", ((TextView) row(R.id.dwn_recyclerView).findViewById(R.id.artist_name)).getText().toString());
    }

    @Test
    public void everyTenthDownloadAsksToShareTheAppInstead() throws Exception {
        // Existing work is counted first, so an equal count afterwards shows that the press
        // enqueued nothing.
        int downloads = WorkManager.getInstance(activity).getWorkInfosByTag(DownloadWorker.class.getName()).get().size();
        // At 9 the next press is the tenth: it shows the prompt and resets the counter to 0
        // instead of downloading.
        SharedPreferencesManager.setSomeIntValue(activity, "pref_share_us", 9);
        row(R.id.recycler_server_1).findViewById(R.id.download_btn).performClick();
        AppRunner.idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please Share our App To Continue Downloading", message.getText().toString());
        assertEquals(0, SharedPreferencesManager.getSomeIntValue(activity, "pref_share_us"));
        assertEquals(downloads, WorkManager.getInstance(activity).getWorkInfosByTag(DownloadWorker.class.getName()).get().size());
    }

    @Test
    public void aDownloadThatFailsEndsAsFailedAndKeepsNoFile() throws Exception {
        // An address the test expects to fail, so the work should end FAILED.
        activity.onDownloadClicked("http://files.example/songs/lost.mp3", "Lost Song");
        await("the failed work", () -> {
            try {
                // get(0) is the first work with the worker's tag. Checked exceptions from get()
                // are wrapped because a BooleanSupplier cannot throw them.
                return WorkManager.getInstance(activity).getWorkInfosByTag(DownloadWorker.class.getName()).get().get(0).getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(activity).getWorkInfosByTag(DownloadWorker.class.getName()).get().get(0).getState());
        await("the failed notification", () -> notified("Failed", 0));
        // The failed download must not also post a completed notification.
        assertFalse(notified("Completed", 0));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/Mp3 Music Downloader/Lost Song.mp3").exists());
    }

    @Test
    public void aSongDownloadedAgainLeavesTheOtherSongsListed() throws Exception {
        // Rio Nocturne is downloaded twice, so three "Completed" notifications in all are
        // expected.
        activity.onDownloadClicked("http://files.example/songs/7.mp3", "Rio Nocturne");
        await("the first download", () -> completed() == 1);
        activity.onDownloadClicked("http://files.example/songs/6.mp3", "Samba da Lua");
        await("the second download", () -> completed() == 2);
        activity.onDownloadClicked("http://files.example/songs/7.mp3", "Rio Nocturne");
        await("the third download", () -> completed() == 3);

        AppRunner.nav(activity).navigate(R.id.downloadFragment);
        // Names are joined and searched, so both songs must appear whatever their order in the
        // list.
        await("both songs listed", () -> {
            RecyclerView rows = activity.findViewById(R.id.dwn_recyclerView);
            StringBuilder names = new StringBuilder();
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                names.append(((TextView) rows.getChildAt(i).findViewById(R.id.song_name)).getText()).append(' ');
            }
            return names.toString().contains("Samba da Lua.mp3") && names.toString().contains("Rio Nocturne.mp3");
        });
    }

    @Test
    public void withoutWritePermissionTheButtonAsksAndThenLeadsToTheAppsSettings() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View download = row(R.id.recycler_server_1).findViewById(R.id.download_btn);
        download.performClick();
        // With the permission denied, the first press requests it under the app's write request
        // code.
        assertEquals(Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Asked before and no reason to show: the user is led to the app's settings.
        download.performClick();
        grantInDialog("This app needs storage permission to write data in your handset...");
    }

    @Test
    public void theDownloadTabAsksForReadPermissionAndThenLeadsToTheAppsSettings() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRunner.nav(activity).navigate(R.id.downloadFragment);
        AppRunner.idle();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The read request is answered as denied twice, and after that the dialog leading to
        // settings is expected.
        activity.onRequestPermissionsResult(Mp3Downloader.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, denied);
        activity.onRequestPermissionsResult(Mp3Downloader.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, denied);
        grantInDialog("This app needs storage permission to read data from your handset...");
    }

    private void grantInDialog(String message) {
        AppRunner.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        // The positive button must start the settings screen for a result, with the app's package
        // as its data.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    private int completed() {
        int count = 0;
        for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Counts every notification titled "Completed", one for each finished download in
            // these tests.
            if ("Completed".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                count++;
            }
        }
        return count;
    }

    /** The first row a list shows, or null. */
    private View row(int list) {
        RecyclerView rows = activity.findViewById(list);
        // findViewHolderForAdapterPosition gives null until the first row is laid out.
        RecyclerView.ViewHolder holder = rows == null ? null : rows.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private boolean notified(String title, int progressMax) {
        for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // The title alone cannot tell progress from completion, so the progress maximum must
            // match too.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)) && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == progressMax) {
                return true;
            }
        }
        return false;
    }

    /** AppRunner.waitFor with room for a first start in the JVM, which loads many classes. */
    private static void await(String what, BooleanSupplier condition) {
        // Up to three attempts are made; the third failure is rethrown.
        for (int tries = 1; ; tries++) {
            try {
                AppRunner.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (tries == 3) {
                    throw e;
                }
            }
        }
    }
}
