/*
 * Data holder for one server four song with getters and setters for all five string fields. Each
 * field starts null, so a key missing from the reply reads back as null. file_uri reads back as
 * null until app code calls setFile_uri, whatever the reply holds.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server4Res;

/**
 * One song of a server four search; file_uri is not in the response and is set by the app.
 */
public class MusicList {
    private String music_id;
    private String music_title;
    private String music_artist;
    private String cover_img;
    private String file_uri;

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getMusic_title() {
        return music_title;
    }

    public void setMusic_title(String music_title) {
        this.music_title = music_title;
    }

    public String getMusic_artist() {
        return music_artist;
    }

    public void setMusic_artist(String music_artist) {
        this.music_artist = music_artist;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getFile_uri() {
        return file_uri;
    }

    public void setFile_uri(String file_uri) {
        this.file_uri = file_uri;
    }
}
