/*
 * Immutable holder for a home album entry. The constructor sets its three strings once, and the
 * getters only read them back; there are no setters.
 */
package com.drasazo.music_downloader.Models;

/**
 * One home album entry.
 */
public class Albums {
    private String song_name;
    private String song_img_uri;
    private String id;

    public Albums(String song_name, String song_img_uri, String id) {
        this.song_name = song_name;
        this.song_img_uri = song_img_uri;
        this.id = id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSong_img_uri() {
        return song_img_uri;
    }

    public String getId() {
        return id;
    }
}
