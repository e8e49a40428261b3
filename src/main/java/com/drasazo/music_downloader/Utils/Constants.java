package com.drasazo.music_downloader.Utils;

/**
 * App-wide ids and counters. The category ids are the ids the category API knows; the counters are
 * loaded from and saved to SharedPreferences by the screens that keep them.
 */
public class Constants {

    // Category API ids: the three home lists, the full lists behind "See all", and the countries.
    public static final String HOME_CALL_TRENDINGS = "101";
    public static final String HOME_CALL_ALBUMS = "102";
    public static final String HOME_CALL_ARTISTS = "103";
    public static final String EXPLORE_TRENDINGS = "201";
    public static final String EXPLORE_ALBUMS = "202";
    public static final String EXPLORE_ARTISTS = "203";
    public static final String UK_ID = "301";
    public static final String BRAZIL_ID = "302";
    public static final String PHILIPPINES_ID = "303";
    public static final String CANADA_ID = "304";
    public static final String USA_ID = "305";

    // Media browser playlists.
    public static final String LOCAL_PLAYLIST_ID = "local_playlist";
    /**
     * Parent ids for onLoadChildren. MediaServiceLocal gives its phone list only for
     * LOCAL_PLAYLIST_ID and the internet list for every other id.
     */
    public static final String DOWNLOADS_PLAYLIST_ID = "downloads_playlist";
    public static final String SERVER_ONE_PLAYLIST_ID = "server_one_playlist";
    public static final String SERVER_TWO_PLAYLIST_ID = "server_two_playlist";
    public static final String SERVER_THREE_PLAYLIST_ID = "server_three_playlist";
    public static final String SERVER_FOUR_PLAYLIST_ID = "server_four_playlist";
    public static final String SERVER_SIX_PLAYLIST_ID = "server_six_playlist";

    // Counters for ads and the share prompt.
    public static int ADS_PLAY = 0;
    /**
     * Like ADS_PLAY, these counters are static and mutable: one shared copy per process, starting
     * at 0 until a screen loads the saved values.
     */
    public static int ADS_DOWNLOAD = 0;
    public static int ADS_BACK = 0;
    public static int ADS_FIRST_TIME = 0;
    public static int ADS_FIRST_LOCAL = 0;
    public static int ADS_FIRST_DOWNLOAD = 0;
    public static int SHARE_US = 0;

}
