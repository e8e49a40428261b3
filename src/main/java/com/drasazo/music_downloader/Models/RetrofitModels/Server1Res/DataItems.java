/*
 * Data holder for one element of the list in Server_one_res.Data. Each of the five string fields
 * has a getter and a setter, so app code can overwrite a parsed value. Every field starts null and
 * stays null until it is set, so a key the reply lacks, such as listen_file, reads back as null.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server1Res;

/**
 * One song of a server one search; the field names are the response keys.
 */
public class DataItems {
    private String song_id;
    private String song_name;
    private String artist_name;
    private String album_logo;
    private String listen_file;

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getAlbum_logo() {
        return album_logo;
    }

    public void setAlbum_logo(String album_logo) {
        this.album_logo = album_logo;
    }

    public String getListen_file() {
        return listen_file;
    }

    public void setListen_file(String listen_file) {
        this.listen_file = listen_file;
    }
}
