/*
 * Data holder for one song that SongsInter.getList hands over in a list. The string fields start
 * null until parsing or a setter fills them.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server3Res;

/**
 * One song of a server three search; song_url is not in the response and is set by the app.
 */
public class Music3Data {
    /**
     * An int, so a reply without an id leaves it at 0 rather than null, unlike the string fields
     * below.
     */
    private int id;
    private String title;
    private String artist_title;
    private String image_url;
    private String song_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist_title() {
        return artist_title;
    }

    public void setArtist_title(String artist_title) {
        this.artist_title = artist_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSong_url() {
        return song_url;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }
}
