package com.drasazo.music_downloader.DataSources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PageKeyedDataSource.LoadCallback;
import androidx.paging.PageKeyedDataSource.LoadParams;

import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerDataSourcesTest {

    /** What the last load handed back: its rows and its key (the previous or next page). */
    private List<?> rows;
    private Integer key;

    @Before
    public void standIn() {
        StandInServer.start();
        AppRunner.retrofitOnMainThread();
    }

    private void initial(PageKeyedDataSource<Integer, ?> source) {
        rows = null;
        ((PageKeyedDataSource<Integer, Object>) source).loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Object>() {
                    @Override public void onResult(List<?> data, int position, int total, Integer previous, Integer next) {}
                    @Override public void onResult(List<?> data, Integer previous, Integer next) {
                        assertNull(previous);
                        key = next;
                        rows = data;
                    }
                });
        AppRunner.waitFor("the first page", () -> rows != null);
    }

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
        load(source::loadAfter, 2);
        assertEquals(10, rows.size());
        assertEquals(3, (int) key);
        load(source::loadAfter, 3);
        assertEquals(0, rows.size());
        assertNull(key);
    }

    @Test
    public void serverOneShowsAnErrorRowWhenNothingIsFound() {
        initial(new ServerOneDataSource("nothing like this"));
        assertEquals("ERROR", ((DataItems) rows.get(0)).getSong_name());
    }

    @Test
    public void serverOneDropsBlockedWordsAndFilesWithoutHttp() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"song\":[" + String.join(",", song("Cloud Nine", "Ann", "http://f/1"),
                song("Hey", "Aye Band", "http://f/2"), song("Move It", "Ann", "http://f/3"), song("Kismat", "Ann", "http://f/4"),
                song("Local", "Ann", "f/5"), song("Kept", "Ann", "http://f/6")) + "]}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String standIn = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            initial(new ServerOneDataSource("x"));
        } finally {
            System.setProperty("http.proxyPort", standIn);
            server.shutdown();
        }
        assertEquals(1, rows.size());
        assertEquals("Kept", ((DataItems) rows.get(0)).getSong_name());
    }

    private static String song(String name, String artist, String file) {
        return "{\"song_id\":\"" + name + "\",\"song_name\":\"" + name
                + "\",\"artist_name\":\"" + artist + "\",\"album_logo\":\"\",\"listen_file\":\"" + file + "\"}";
    }
}
