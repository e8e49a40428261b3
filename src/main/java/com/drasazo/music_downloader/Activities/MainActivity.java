/*
 * Hosts the app's screens and plays songs through two media browser helpers, one bound to the
 * local-song service and one to the download service. onCreate wires the toolbar and bottom
 * navigation, creates both helpers, and either starts the song-list worker or asks for the
 * permissions in Mp3Downloader.PERMISSIONS; the permission answer starts the worker later.
 * Fragments call back through IMainActivity to set the title, switch language, play a song or
 * queue a download worker that waits for a network.
 */
package com.drasazo.music_downloader.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Client.MediaBrowserHelper;
import com.drasazo.music_downloader.Client.MediaBrowserHelperCallback;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Services.DownloadSongService.MediaServiceDown;
import com.drasazo.music_downloader.Services.LocalSongService.MediaServiceLocal;
import com.drasazo.music_downloader.Services.MediaService;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;
import com.drasazo.music_downloader.WorkManagers.InsertLocalSongsWorker;
import com.drasazo.music_downloader.WorkManagers.LocalDownCacheWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

/**
 * The launcher: a toolbar whose title the fragments set, the navigation host with the bottom
 * navigation, the storage permission, and the workers that fill the local song lists.
 */
public class MainActivity extends AppCompatActivity implements IMainActivity, MediaBrowserHelperCallback {

    /**
     * Kept so setToolbarTitle can retitle it; it is null until onCreate finds it, which
     * setToolbarTitle checks.
     */
    private Toolbar toolbar;
    private MediaBrowserHelper mMediaBrowserHelperLocal;
    private MediaBrowserHelper mMediaBrowserHelperDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The nav host's view is made only when the activity starts: its controller comes from the
        // fragment itself.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        // Two helpers, one per service class, both reporting to this activity; onMediaSelected
        // picks between them by the media type.
        mMediaBrowserHelperLocal = new MediaBrowserHelper(this, MediaServiceLocal.class);
        mMediaBrowserHelperLocal.setMediaBrowserHelperCallback(this);
        mMediaBrowserHelperDown = new MediaBrowserHelper(this, MediaServiceDown.class);
        mMediaBrowserHelperDown.setMediaBrowserHelperCallback(this);

        // With all permissions already held the worker starts now; otherwise the answer arrives in
        // onRequestPermissionsResult, which starts it only if every permission is then held.
        if (Mp3Downloader.hasPermissions(this, Mp3Downloader.PERMISSIONS)) {
            startLocalSongsWorker();
        } else {
            ActivityCompat.requestPermissions(this, Mp3Downloader.PERMISSIONS, Mp3Downloader.PERMISSION_ALL);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both helpers get onStart here and onStop in onStop, so they follow the activity's
        // started state together.
        mMediaBrowserHelperLocal.onStart();
        mMediaBrowserHelperDown.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMediaBrowserHelperLocal.onStop();
        mMediaBrowserHelperDown.onStop();
    }

    /**
     * The activity is the callback of both helpers but ignores controller, state and metadata
     * events.
     */
    @Override
    public void onMediaControllerConnected(MediaControllerCompat mediaController) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    /**
     * The first start (no language stored yet) runs the full scan, which also stores the
     * languages; later starts run the scan for songs added since.
     */
    private void startLocalSongsWorker() {

        // Example: with no stored language, firstStart is true and InsertLocalSongsWorker is
        // queued; once any language is stored, LocalDownCacheWorker is queued instead. Each call
        // enqueues a fresh one-time request with no uniqueness, so two calls queue two requests.
        boolean firstStart = SharedPreferencesManager.getSomeStringValue(this, getString(R.string.pref_language)) == null;
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(firstStart ? InsertLocalSongsWorker.class : LocalDownCacheWorker.class));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The worker runs only for this activity's request code, and only when every permission is
        // now held; a denial starts nothing.
        if (requestCode == Mp3Downloader.PERMISSION_ALL && Mp3Downloader.hasPermissions(this, Mp3Downloader.PERMISSIONS)) {
            startLocalSongsWorker();
        }

        // The fragments ask through this activity, so their answers are handed to the one shown.
        Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHost != null) {
            // Only visible children of the nav host receive the result, for every request code,
            // including the activity's own.
            for (Fragment fragment : navHost.getChildFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // The start fragment asks while setContentView still inflates, before the toolbar is
        // found: the activity title is what setSupportActionBar then shows.
        if (toolbar == null) {
            setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    /**
     * Applies the language stored under pref_language and shows the screens again in it.
     */
    @Override
    public void setLanguage() {

        String language = SharedPreferencesManager.getSomeStringValue(this, getString(R.string.pref_language));
        Locale locale = new Locale(languageCode(language));
        // Returning when the locale already matches means recreate runs only on an actual change,
        // so a repeated call with the same stored language does nothing.
        if (locale.equals(getResources().getConfiguration().locale)) {
            return;
        }
        // The default locale and the resources' configuration are both updated before recreate,
        // which inflates the views again so strings load in the new language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        recreate();

    }

    /**
     * Maps the stored language name to a code; null and any name not listed give en. Matching is
     * exact and case-sensitive. Example: Spanish gives es, but spanish gives en.
     */
    private static String languageCode(String language) {
        if (language == null) {
            return "en";
        }
        switch (language) {
            case "Portugese":
                return "pt";
            case "Spanish":
                return "es";
            case "German":
                return "de";
            case "Arabic":
                return "ar";
            case "Indonesian":
                return "in";
            default:
                return "en";
        }
    }

    @Override
    public Mp3DownApp getMyMp3DownApp() {
        // The cast holds only while the application class is Mp3DownApp; otherwise it throws
        // ClassCastException.
        return (Mp3DownApp) getApplication();
    }

    @Override
    public void onMediaSelected(String playlistId, MediaMetadataCompat media, int position, String type) {
        // Downloads play in their own service; the other service is paused so one song plays at a time.
        boolean download = type.equals("DOWNLOADS");
        // Only the exact string DOWNLOADS selects the download helper; every other type, including
        // a differently cased one, goes to the local helper, and a null type throws in equals.
        MediaBrowserHelper helper = download ? mMediaBrowserHelperDown : mMediaBrowserHelperLocal;
        (download ? mMediaBrowserHelperLocal : mMediaBrowserHelperDown).getTransportControls().pause();
        helper.subscribeToNewPlaylist(playlistId);
        Bundle extras = new Bundle();
        // The type travels in the play extras under MediaService.MEDIA_TYPE, so the service
        // receives it together with the media id from the description.
        extras.putString(MediaService.MEDIA_TYPE, type);
        helper.getTransportControls().playFromMediaId(media.getDescription().getMediaId(), extras);
    }

    @Override
    public void onDownloadClicked(String url, String title) {

        // The worker's input carries the URL and title under SONG_URL and TITLE; the worker has to
        // read the same keys.
        Data data = new Data.Builder()
                .putString("SONG_URL", url)
                .putString("TITLE", title)
                .build();
        // With NetworkType.CONNECTED, WorkManager holds the request until a network is connected,
        // so a click while offline queues the download rather than dropping it.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build());

    }

}
