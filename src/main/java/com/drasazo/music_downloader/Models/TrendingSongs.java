package com.drasazo.music_downloader.Models;

/**
 * One home country entry; the id is set afterwards and stays null for names without one.
 */
public class TrendingSongs {
    private String id;
    private String song_name;
    private String song_img_uri;

    /**
     * The constructor takes no id; call setId afterwards where the country has one.
     */
    public TrendingSongs(String song_name, String song_img_uri) {
        this.song_name = song_name;
        this.song_img_uri = song_img_uri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSong_img_uri() {
        return song_img_uri;
    }
}
