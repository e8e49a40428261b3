/*
 * Each test fills a song list in Mp3DownApp and calls MainActivity.onMediaSelected with a playlist
 * id, position and source. It then waits in playsInTurn on the named service's session controller
 * from MediaSessionStandIn. The main looper is stepped 50 ms per poll until each song is playing
 * in order, and the media notification's title and text are checked for each. Local and download
 * songs are files in a temporary folder, filled from the same http URLs the streamed songs use.
 */
package com.drasazo.music_downloader.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.notifications.LocalNotifications.MediaNotificationManagerLocals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/**
 * A row's tap (MainActivity.onMediaSelected, with the list set in Mp3DownApp as its tab sets it)
 * plays the song through the media service, shows it in the media notification, and the next song
 * of the list follows when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionStandIn.class)
public class PlaybackTest {

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Mp3DownApp app;
    private MainActivity activity;

    @Before
    public void startApp() {
        // The Robolectric application is cast to the app's own class to reach its list setters.
        app = (Mp3DownApp) RuntimeEnvironment.getApplication();
        activity = AppRunner.start();
    }

    @Test
    public void serverRowStreamsFromTheStandIn() throws Exception {
        MediaMetadataCompat first = song("1", "Rainy Thames Morning", "The Lantern Club", "http://files.example/songs/1.mp3");
        MediaMetadataCompat second = song("2", "Queen Street Echo", "The Lantern Club", "http://files.example/songs/2.mp3");
        // List order decides what follows: second plays once first ends.
        app.setMediaItems(List.of(first, second));
        // Position 0 matches first's place in the list.
        activity.onMediaSelected(Constants.SERVER_TWO_PLAYLIST_ID, first, 0, "INTERNET");
        // This streamed song's session is the one tagged MediaServiceLocal, the same as the local
        // tests'.
        playsInTurn("MediaServiceLocal", first, second);
    }

    @Test
    public void localRowPlaysItsFile() throws Exception {
        MediaMetadataCompat first = song("3", "Silver Kettle Blues", "Ada Fenwick", file(3));
        MediaMetadataCompat second = song("4", "Last Train North", "Ada Fenwick", file(4));
        playLocal(first, second);
    }

    @Test
    public void downloadRowPlaysItsFileAndPausesTheLocalSong() throws Exception {
        MediaMetadataCompat local = song("5", "Sol de Janeiro", "Lia Moreno", file(5));
        // Local playback is started and confirmed first, so that its later pause can be checked.
        playLocal(local);

        MediaMetadataCompat first = song("6", "Samba da Lua", "Lia Moreno", file(6));
        MediaMetadataCompat second = song("7", "Rio Nocturne", "Caio Prado", file(7));
        app.setMediaItemDownloads(List.of(first, second));
        // The setter is given the app's static list just filled by setMediaItemDownloads, the same
        // pairing that playLocal uses.
        app.setMediaItemsDowns(Mp3DownApp.getmMediaListDownloads());
        activity.onMediaSelected(Constants.DOWNLOADS_PLAYLIST_ID, first, 0, "DOWNLOADS");
        playsInTurn("MediaServiceDown", first);
        // Checked right after the download plays: the local session's state must be paused by
        // then.
        assertEquals(PlaybackState.STATE_PAUSED, MediaSessionStandIn.controller("MediaServiceLocal").getPlaybackState().getState());
        playsInTurn("MediaServiceDown", second);
    }

    @Test
    public void aOneSongListPlaysItsSongAgainAfterItsEnd() throws Exception {
        MediaMetadataCompat only = song("3", "Silver Kettle Blues", "Ada Fenwick", file(3));
        playLocal(only);
        // At its end the list wraps to the same song, which is selected again and plays anew.
        ISessionController session = MediaSessionStandIn.controller("MediaServiceLocal");
        // Time of the current play's last position update. A newer time with state playing shows
        // the song started again.
        long started = session.getPlaybackState().getLastPositionUpdateTime();
        AppRunner.waitFor("the song playing again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                PlaybackState state = session.getPlaybackState();
                return state.getState() == PlaybackState.STATE_PLAYING && state.getLastPositionUpdateTime() > started;
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Sets these as the phone's songs, as the Local tab does, taps the first and waits for each to play in turn. */
    private void playLocal(MediaMetadataCompat... songs) {
        app.setMediaItemLocal(List.of(songs));
        app.setMediaItemsLocals(Mp3DownApp.getmMediaListLocals());
        activity.onMediaSelected(Constants.LOCAL_PLAYLIST_ID, songs[0], 0, "LOCAL");
        playsInTurn("MediaServiceLocal", songs);
    }

    /** Waits, with the clock running, for each song in turn to play in the service's session and notification. */
    private void playsInTurn(String service, MediaMetadataCompat... songs) {
        for (MediaMetadataCompat song : songs) {
            // Looked up per song, so a session later made under the same tag is used.
            ISessionController session = MediaSessionStandIn.controller(service);
            AppRunner.waitFor(song.getDescription().getTitle() + " playing", () -> {
                // Each poll moves the paused main looper 50 ms ahead, letting playback run to the
                // song's end.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    PlaybackState state = session.getPlaybackState();
                    MediaMetadata media = session.getMetadata();
                    // Matched by media id, so the wait holds only once this song, not the previous
                    // one, is current.
                    return state != null && state.getState() == PlaybackState.STATE_PLAYING
                            && media != null && song.getDescription().getMediaId().equals(media.getDescription().getMediaId());
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            });
            // The download tests read the same NOTIFICATION_ID as the local ones.
            Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(MediaNotificationManagerLocals.NOTIFICATION_ID);
            assertEquals(song.getDescription().getTitle(), shown.extras.getCharSequence(Notification.EXTRA_TITLE));
            assertEquals(song.getDescription().getSubtitle(), shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** A song file on the phone: the stand-in's MP3 bytes. */
    private String file(int id) throws Exception {
        // Named by id inside the test's folder, e.g. 3.mp3.
        File file = folder.newFile(id + ".mp3");
        try (InputStream in = new URL("http://files.example/songs/" + id + ".mp3").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    private static MediaMetadataCompat song(String id, String title, String artist, String uri) {
        // The URI is stored again as the display description.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, uri)
                .build();
    }
}
