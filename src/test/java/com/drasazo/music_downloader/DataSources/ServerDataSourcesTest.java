/*
 * Tests of the paged sources for servers one, two and four and of the server-three view model. The
 * data comes from StandInServer, with Retrofit callbacks moved to the main thread by AppRunner.
 * initial and load call a source's loadInitial, loadAfter or loadBefore directly, with callbacks
 * that record the rows and the adjacent key in fields. Both clear rows first and then wait until
 * it is set again, so each wait ends only on its own call's result. through() points
 * http.proxyPort at a MockWebServer for the length of a Runnable, giving a fixed reply or, with no
 * reply, a closed port so the requests fail.
 */
package com.drasazo.music_downloader.DataSources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PageKeyedDataSource.LoadCallback;
import androidx.paging.PageKeyedDataSource.LoadParams;

import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.ViewModels.ServerThreeViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerDataSourcesTest {

    /** What the last load handed back: its rows and its key (the previous or next page). */
    private List<?> rows;
    /**
     * Null means the source reports no page in that direction.
     */
    private Integer key;

    @Before
    public void standIn() {
        // Runs before each test, so every test begins with StandInServer started and Retrofit
        // callbacks delivered on the main thread.
        StandInServer.start();
        AppRunner.retrofitOnMainThread();
    }

    private void initial(PageKeyedDataSource<Integer, ?> source) {
        // Cleared so the wait below cannot end on the previous load's rows.
        rows = null;
        ((PageKeyedDataSource<Integer, Object>) source).loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Object>() {
                    // The positioned form is ignored. A source that answered through it would
                    // leave rows null, and the wait would fail.
                    @Override public void onResult(List<?> data, int position, int total, Integer previous, Integer next) {}
                    @Override public void onResult(List<?> data, Integer previous, Integer next) {
                        // A first page never has a page before it.
                        assertNull(previous);
                        key = next;
                        rows = data;
                    }
                });
        AppRunner.waitFor("the first page", () -> rows != null);
    }

    /**
     * Taking the load as a BiConsumer lets one helper drive either loadAfter or loadBefore through
     * a method reference. The key passed is the page number, with 10 as the requested size.
     */
    private <V> void load(BiConsumer<LoadParams<Integer>, LoadCallback<Integer, V>> load, int page) {
        rows = null;
        load.accept(new LoadParams<>(page, 10), new LoadCallback<Integer, V>() {
            @Override public void onResult(List<? extends V> data, Integer adjacent) {
                key = adjacent;
                rows = data;
            }
        });
        AppRunner.waitFor("page " + page, () -> rows != null);
    }

    @Test
    public void serverOneKeysStepOnePageAndStopBeforeTheFirst() {
        ServerOneDataSource source = new ServerOneDataSource("e");
        initial(source);
        assertEquals(10, rows.size());
        // Keys step by one. The first page gives next 2, loadAfter(2) gives 3, loadBefore(2) gives
        // 1, and loadBefore(1) gives null because there is no page before the first.
        assertEquals(2, (int) key);
        load(source::loadAfter, 2);
        assertEquals(3, (int) key);
        load(source::loadBefore, 2);
        assertEquals(1, (int) key);
        load(source::loadBefore, 1);
        assertNull(key);
    }

    @Test
    public void serverTwoEndsWhenAPageFindsNothing() {
        ServerTwoDataSource source = new ServerTwoDataSource("e");
        // A server-two page that finds nothing returns zero rows and a null key, which ends the
        // paging.
        load(source::loadAfter, 2);
        assertEquals(10, rows.size());
        assertEquals(3, (int) key);
        load(source::loadAfter, 3);
        assertEquals(0, rows.size());
        assertNull(key);
    }

    @Test
    public void serverOneShowsAnErrorRowWhenNothingIsFound() {
        // A search with no matches is expected to yield a single row named "ERROR" rather than an
        // empty list.
        initial(new ServerOneDataSource("nothing like this"));
        assertEquals("ERROR", ((DataItems) rows.get(0)).getSong_name());
    }

    @Test
    public void serverOneDropsBlockedWordsAndFilesWithoutHttp() throws Exception {
        // Of the six songs only "Kept" is expected to remain. "Local" has a file without http, and
        // the test expects the other four to be dropped for blocked words.
        through(new MockResponse().setBody("{\"data\":{\"song\":[" + String.join(",", song("Cloud Nine", "Ann", "http://f/1"),
                song("Hey", "Aye Band", "http://f/2"), song("Move It", "Ann", "http://f/3"), song("Kismat", "Ann", "http://f/4"),
                song("Local", "Ann", "f/5"), song("Kept", "Ann", "http://f/6")) + "]}}"), () -> initial(new ServerOneDataSource("x")));
        assertEquals(1, rows.size());
        assertEquals("Kept", ((DataItems) rows.get(0)).getSong_name());
    }

    /** A song the server gives without a file is left out of a later, an earlier and the first page. */
    @Test
    public void serverOneLeavesOutASongWithoutAFile() throws Exception {
        ServerOneDataSource source = new ServerOneDataSource("x");
        // The first song has only a name and no listen_file.
        through(new MockResponse().setBody("{\"data\":{\"song\":[{\"song_name\":\"No File\"}," + song("Kept", "Ann", "http://f/6") + "]}}"), () -> {
            load(source::loadAfter, 2);
            assertEquals("Kept", ((DataItems) rows.get(0)).getSong_name());
            load(source::loadBefore, 2);
            assertEquals("Kept", ((DataItems) rows.get(0)).getSong_name());
            initial(source);
            assertEquals("Kept", ((DataItems) rows.get(0)).getSong_name());
            assertEquals(1, rows.size());
        });
    }

    /** Paging has no error callback: a load whose request fails, or is answered with an error, ends with an empty page and no further key. */
    @Test
    public void serversEndAFailedLoadWithAnEmptyPage() throws Exception {
        // A null reply sends requests to a closed port so they fail outright, and 500 answers them
        // with a server error. Both cases must end with an empty page and a null key.
        for (MockResponse reply : new MockResponse[] {null, new MockResponse().setResponseCode(500)}) {
            through(reply, () -> {
                // The same three loads are run against each of servers one, two and four.
                for (PageKeyedDataSource<Integer, ?> source : List.of(new ServerOneDataSource("e"), new ServerTwoDataSource("e"), new ServerFourDataSource("e"))) {
                    PageKeyedDataSource<Integer, Object> pages = (PageKeyedDataSource<Integer, Object>) source;
                    initial(pages);
                    assertEquals(List.of(), rows);
                    assertNull(key);
                    load(pages::loadAfter, 2);
                    assertEquals(List.of(), rows);
                    assertNull(key);
                    load(pages::loadBefore, 2);
                    assertEquals(List.of(), rows);
                    assertNull(key);
                }
            });
        }
    }

    /** Server 4's view model (its tab's "three" stack) hands on the search's songs as their stream addresses come in. */
    @Test
    public void serverThreeViewModelListsEachSongWithItsStreamUrl() {
        ServerThreeViewModel model = new ServerThreeViewModel(RuntimeEnvironment.getApplication());
        model.getSongServerThree(100, "e");
        List<List<Music3Data>> lists = new ArrayList<>(); // each as it was handed on
        model.getMusic3list().observeForever(list -> lists.add(new ArrayList<>(list)));
        // The list grows as stream addresses arrive, so the test waits for the latest emission to
        // reach 20 songs.
        AppRunner.waitFor("20 songs", () -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 20);
        for (Music3Data song : lists.get(lists.size() - 1)) {
            // Each song's address is built from its own id.
            assertEquals("http://files.example/songs/" + song.getId() + ".mp3", song.getSong_url());
        }
    }

    /**
     * Runs the loads with every request of the servers sent to a local server that gives the
     * reply, or, with no reply, to a port that nothing listens on.
     */
    private void through(MockResponse reply, Runnable loads) throws IOException {
        MockWebServer server = new MockWebServer();
        // The same reply is returned for every request, whatever its path.
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return reply; }
        });
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The previous port is kept so the finally block can restore it for later tests.
        String standIn = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Shutting the server down before any load leaves the chosen port closed, so each request
        // fails to connect.
        if (reply == null) server.shutdown();
        try {
            loads.run();
        } finally {
            System.setProperty("http.proxyPort", standIn);
            if (reply != null) server.shutdown();
        }
    }

    /**
     * Builds one song object for the reply JSON, with song_id set to the name and an empty
     * album_logo.
     */
    private static String song(String name, String artist, String file) {
        return "{\"song_id\":\"" + name + "\",\"song_name\":\"" + name
                + "\",\"artist_name\":\"" + artist + "\",\"album_logo\":\"\",\"listen_file\":\"" + file + "\"}";
    }
}
