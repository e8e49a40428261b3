/*
 * Read-only song record: id, name, artist, song URL and image URL are set once by the constructor
 * and only read back through getters.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server5Res;

public class Server_five_res_ser {

    private String song_id;
    private String song_name;
    private String artist_name;
    private String song_url;
    private String imgUrl;

    /**
     * Each argument goes straight into its field without any check, so any of them may be null.
     */
    public Server_five_res_ser(String song_id, String song_name, String artist_name, String song_url, String imgUrl) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.artist_name = artist_name;
        this.song_url = song_url;
        this.imgUrl = imgUrl;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getSong_url() {
        return song_url;
    }
}
