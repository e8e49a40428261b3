/*
 * Holds one song's id, name, artist, song URL, album id, source tag and album URI, each read
 * through a getter.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server5Res;

public class Server_five_res {

    private String songid;
    private String song_name;
    private String artist_name;
    private String song_url;
    private String from;
    private String albumId;
    private String albumUri;

    /**
     * Sets every field except albumUri, which stays null until setAlbumUri is called; note that
     * albumId comes before from in the parameter order.
     */
    public Server_five_res(String song_id, String song_name, String artist_name, String song_url,String albumId,String from) {
        this.songid = song_id;
        this.song_name = song_name;
        this.artist_name = artist_name;
        this.song_url = song_url;
        this.albumId = albumId;
        this.from=from;
    }

    /**
     * from has no setter, so only the six-argument constructor can set it.
     */
    public String getFrom() {
        return from;
    }

    /**
     * Leaves every field null; from then stays null for the life of the object because nothing
     * else assigns it.
     */
    public Server_five_res() {
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public void setAlbumUri(String albumUri) {
        this.albumUri = albumUri;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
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
