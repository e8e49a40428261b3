// A stand-in for the app's remote services, for tests and the start command: it answers the app's hosts from the data in stubs/server/data.
package standin;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Two local servers reached through the JVM's proxy settings: a plain one for the http hosts and
 * a tunnelling TLS one for https://wax.click. Requests are routed by host and path.
 */
public final class StandInServer {

    /**
     * One catalogue row. The country is not searched, only title, artist, album and genre.
     */
    record Song(int id, String title, String artist, String album, String genre, String country) {
        /**
         * The words must already be lower case; search() lowers the query. An empty word is
         * contained in any text, so [""] matches every song.
         */
        boolean matches(String[] words) {
            String text = String.join(" ", title, artist, album, genre).toLowerCase(Locale.ROOT);
            return Arrays.stream(words).allMatch(text::contains);
        }
    }

    /** A category: a country (id 3xx), an album (4xx) or an artist (5xx), with its songs. */
    record Group(String id, String name, List<Song> songs) {}

    /**
     * Served by the plain server through the http proxy.
     */
    private static final String FILES = "http://files.example/";
    private static final int HOME_SIZE = 5;
    /** The callers all come through the proxy on loopback. */
    private static final String CALLER = "127.0.0.1";
    /**
     * Concurrent because setCountry can run on a test thread while the servers' threads read it.
     */
    private static final Map<String, String> IP_TABLE = new ConcurrentHashMap<>();
    /**
     * SONGS and GROUPS are filled once by load() before either server starts, and are only read
     * after that.
     */
    private static final List<Song> SONGS = new ArrayList<>();
    private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    private static final Gson GSON = new Gson();
    /**
     * The field holds a strong reference so the level set in start() is kept. java.util.logging
     * may otherwise collect the logger and lose the setting.
     */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    /**
     * 115 frames of 1152 samples at 44.1 kHz is about 3.0 s of audio, 47955 bytes in all.
     */
    private static final byte[] MP3 = silentMp3(115);
    private static boolean started;

    private StandInServer() {}

    /** Starts the servers once and points the JVM's proxy settings and https trust at them. */
    public static synchronized void start() {
        if (started) return;
        try {
            // Loads before the servers start, so the first request already sees the whole
            // catalogue.
            load();
            LOG.setLevel(Level.WARNING); // no line per request
            InetAddress loopback = InetAddress.getByName(CALLER);
            MockWebServer plain = new MockWebServer();
            plain.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest r) { return answer(r); }
            });
            // Port 0 takes a free port. The real port only reaches callers through the proxy
            // properties set below.
            plain.start(loopback, 0);

            HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("wax.click").build();
            MockWebServer tls = new MockWebServer();
            // With true, the server first reads a plain CONNECT and only then starts TLS, which is
            // how an https proxy is used.
            tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
            tls.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest r) { return answer(r); }
                // Every connection opens with CONNECT, then switches to TLS.
                @Override public MockResponse peek() {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            });
            tls.start(loopback, 0);

            System.setProperty("http.proxyHost", CALLER);
            System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
            System.setProperty("https.proxyHost", CALLER);
            System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
            // Platform roots are kept next to the held certificate, so other https hosts still
            // verify.
            HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                    .addTrustedCertificate(cert.certificate()).addPlatformTrustedCertificates()
                    .build().sslSocketFactory());
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Changes a row of the IP table, e.g. setCountry("127.0.0.1", "IN") makes the app's region blocked. */
    public static void setCountry(String address, String countryCode) {
        IP_TABLE.put(address, countryCode);
    }

    /**
     * Reads tab-separated rows whose first field is the kind. Unknown kinds are skipped, and a
     * missing resource fails with a NullPointerException.
     */
    private static void load() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            Map<String, String> countryIds = new LinkedHashMap<>();
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                switch (f[0]) {
                    case "ip": IP_TABLE.put(f[1], f[2]); break;
                    // The country id is in field 1 and the name in field 2. Songs name their
                    // country, so countryIds maps name to id.
                    case "country": countryIds.put(f[2], f[1]); GROUPS.put(f[1], new Group(f[1], f[2], new ArrayList<>())); break;
                    case "song": SONGS.add(new Song(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6])); break;
                    default: break;
                }
            }
            // Runs after the whole file is read, so country rows may come after songs. A song
            // whose country has no row throws here.
            for (Song s : SONGS) {
                GROUPS.get(countryIds.get(s.country())).songs().add(s);
                addToGroup("4", s.album(), s);
                addToGroup("5", s.artist(), s);
            }
        }
    }

    /**
     * Finds the group of this kind and name, or makes the next id of that kind. The first album
     * becomes "401" and the second "402". Country ids must not start with 4 or 5, or they would be
     * counted here.
     */
    private static void addToGroup(String kind, String name, Song s) {
        Group g = GROUPS.values().stream().filter(x -> x.id().startsWith(kind) && x.name().equals(name)).findFirst()
                .orElseGet(() -> {
                    long n = GROUPS.keySet().stream().filter(id -> id.startsWith(kind)).count();
                    Group made = new Group(kind + String.format("%02d", n + 1), name, new ArrayList<>());
                    GROUPS.put(made.id(), made);
                    return made;
                });
        g.songs().add(s);
    }

    static MockResponse answer(RecordedRequest r) {
        // CONNECT gets an empty 200 so the tunnel opens; peek() then switches the socket to TLS.
        if ("CONNECT".equals(r.getMethod())) return new MockResponse();
        // Proxied plain requests carry the absolute URL; tunnelled ones the path and a Host header.
        String path = r.getRequestLine().split(" ")[1];
        // The scheme doesn't matter here, because routing uses only host and path.
        HttpUrl url = HttpUrl.parse(path.startsWith("/") ? "http://" + r.getHeader("Host") + path : path);
        if (url == null) return new MockResponse().setResponseCode(400);
        // Routes on host plus path with the query left out, e.g. "three.example/search".
        switch (url.host() + url.encodedPath()) {
            case "ip.example/json": {
                // Uses CALLER's row, not the peer address, since every request arrives from
                // loopback.
                String code = IP_TABLE.get(CALLER);
                return json(code == null ? obj("status", "fail", "query", CALLER)
                        : obj("status", "success", "countryCode", code, "query", CALLER));
            }
            case "category.example/api/getCategory":
                // A missing id becomes "null", which matches no group and gives an empty list.
                return json(category(String.valueOf(url.queryParameter("id"))));
            case "one.example/web": {
                int limit = num(url, "limit", 10);
                // Pages are 1-based: page=2 and limit=10 start at song 10. page=0 gives a negative
                // offset, which page() clamps to 0.
                return json(obj("data", obj("song", map(page(search(url.queryParameter("key")), (num(url, "page", 1) - 1) * limit, limit),
                        s -> obj("song_id", "" + s.id(), "song_name", s.title(), "artist_name", s.artist(),
                                "album_logo", cover(s.id()), "listen_file", mp3(s.id()))))));
            }
            case "m.music.migu.cn/migu/remoting/scr_search_tag": {
                int rows = num(url, "rows", 10);
                List<Song> found = page(search(url.queryParameter("keyword")), (num(url, "pgc", 1) - 1) * rows, rows);
                return json(obj("success", !found.isEmpty(), "musics", map(found, s -> obj("id", "" + s.id(),
                        "songName", s.title(), "artist", s.artist(), "mp3", mp3(s.id()), "cover", cover(s.id())))));
            }
            case "three.example/search":
                // This host pages by offset, not by page number.
                return json(obj("data", map(page(search(url.queryParameter("keyword")), num(url, "offset", 0), num(url, "limit", 10)),
                        s -> obj("id", s.id(), "title", s.title(), "artist_title", s.artist(), "image_url", cover(s.id())))));
            case "three.example/listen": {
                Song s = song(url.queryParameter("id"));
                return s == null ? notFound() : json(obj("data", obj("streaming_url", mp3(s.id()))));
            }
            case "four.example/search.php": {
                int perPage = num(url, "per_page", 5);
                return json(obj("music_list", map(page(search(url.queryParameter("s")), (num(url, "page", 1) - 1) * perPage, perPage),
                        s -> obj("music_id", "" + s.id(), "music_title", s.title(), "music_artist", s.artist(), "cover_img", cover(s.id())))));
            }
            case "four.example/listen.php": {
                Song s = song(url.queryParameter("m"));
                return s == null ? notFound() : json(obj("music_info",
                        obj("file_url", mp3(s.id()), "file_32_url", mp3(s.id()), "file_320_url", mp3(s.id()))));
            }
            default:
                break;
        }
        List<String> seg = url.pathSegments();
        // When q appears more than once, the last value is used. The answer is the two-element
        // array [typed, suggestions].
        if (url.host().equals("suggestqueries.google.com") && url.encodedPath().endsWith("/search")) {
            List<String> qs = url.queryParameterValues("q");
            String typed = qs.isEmpty() ? "" : String.valueOf(qs.get(qs.size() - 1)).replace("\"", "");
            return json(List.of(typed, suggest(typed.trim().toLowerCase(Locale.ROOT))));
        }
        // The query is path segment 3, already decoded: "/search/s/f/love%20song" searches "love
        // song".
        if (url.host().equals("wax.click") && seg.size() >= 4 && url.encodedPath().startsWith("/search/s/f/")) {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (Song s : search(seg.get(3))) {
                html.append("<li class=\"cplayer-sound-item\" data-sound-url=\"").append(mp3(s.id()))
                        .append("\"><b class=\"cplayer-data-sound-title\">").append(esc(s.title()))
                        .append("</b> <i class=\"cplayer-data-sound-author\">").append(esc(s.artist())).append("</i></li>");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(html.append("</ul></body></html>").toString());
        }
        // Only known song ids get audio, e.g. /songs/7.mp3.
        if (url.host().equals("files.example") && seg.size() == 2 && seg.get(0).equals("songs")
                && seg.get(1).endsWith(".mp3") && song(seg.get(1).replace(".mp3", "")) != null) {
            return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(new Buffer().write(MP3));
        }
        return notFound(); // covers too: the app shows its placeholder image
    }

    /** Home lists (10x) are the top entries of the full lists (20x); other ids list a category's songs. */
    private static List<Map<String, Object>> category(String id) {
        // 10x and 20x ids map to kind 3, 4 or 5. Any other id is treated as a group id.
        String kind = Map.of("101", "3", "201", "3", "102", "4", "202", "4", "103", "5", "203", "5").get(id);
        if (kind != null) {
            Stream<Group> groups = GROUPS.values().stream().filter(g -> g.id().startsWith(kind))
                    .sorted(Comparator.comparingInt(g -> -g.songs().size()));
            if (id.startsWith("1")) groups = groups.limit(HOME_SIZE);
            // Group covers such as covers/301.jpg get a 404 from answer().
            return groups.map(g -> obj("id", g.id(), "name", g.name(), "app_img", cover(g.id()))).collect(Collectors.toList());
        }
        Group g = GROUPS.get(id);
        return g == null ? List.of() : map(g.songs(), s -> obj("id", "" + s.id(), "name", s.title(), "app_img", cover(s.id())));
    }

    /** Songs whose title, artist, album and genre hold every word of the query. */
    private static List<Song> search(String query) {
        // trim() runs before the split, so leading spaces give no empty first word. A null or
        // blank query still splits to [""] and matches every song.
        String[] words = (query == null ? "" : query).toLowerCase(Locale.ROOT).trim().split("\\s+");
        return SONGS.stream().filter(s -> s.matches(words)).collect(Collectors.toList());
    }

    /** Titles, artists and albums with a word starting with the typed text. */
    private static List<String> suggest(String typed) {
        Set<String> names = new LinkedHashSet<>();
        for (Song s : SONGS) names.addAll(List.of(s.title(), s.artist(), s.album()));
        // Matches at a word start: "bea" finds "The Beatles" but not "Abbey". Empty text gives
        // nothing. Names are deduplicated in first-seen order, and at most 10 are returned.
        return names.stream().filter(n -> !typed.isEmpty() && (" " + n.toLowerCase(Locale.ROOT)).contains(" " + typed))
                .limit(10).collect(Collectors.toList());
    }

    private static Song song(String id) {
        // Ids are compared as text, so "07" finds no song 7 and null finds nothing.
        return SONGS.stream().filter(s -> String.valueOf(s.id()).equals(id)).findFirst().orElse(null);
    }

    private static List<Song> page(List<Song> all, int offset, int size) {
        // Both ends are clamped: offset 30 on 25 songs gives an empty list, not an exception.
        int from = Math.min(Math.max(offset, 0), all.size());
        return all.subList(from, Math.min(from + Math.max(size, 0), all.size()));
    }

    private static <T> List<T> map(List<Song> songs, Function<Song, T> f) {
        return songs.stream().map(f).collect(Collectors.toList());
    }

    private static int num(HttpUrl url, String name, int fallback) {
        try {
            // A missing parameter is parseInt(null), which throws NumberFormatException and gives
            // the fallback.
            return Integer.parseInt(url.queryParameter(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys sit at even positions. An odd argument count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String mp3(int id) { return FILES + "songs/" + id + ".mp3"; }

    /**
     * Takes int song ids and String group ids alike.
     */
    private static String cover(Object id) { return FILES + "covers/" + id + ".jpg"; }

    private static String esc(String s) {
        // & goes first, so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404);
    }

    /** MPEG-1 Layer III frames of silence: 128 kbps, 44.1 kHz, 417 bytes each, zero payload. */
    private static byte[] silentMp3(int frames) {
        // 144 × 128000 / 44100 = 417.96 bytes, so an unpadded frame is 417 bytes.
        byte[] b = new byte[frames * 417];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = (byte) 0x64;
        }
        return b;
    }
}
