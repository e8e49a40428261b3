/*
 * Data holder for one element of the musics list in Server_two_res. Each of the five string fields
 * has a getter and a setter. Every field starts null, so a key the reply lacks, such as mp3 or
 * cover, reads back as null until a setter runs.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server2Res;

/**
 * One song of a server two search; the field names are the response keys.
 */
public class MusicsData {
    private String id;
    private String songName;
    private String artist;
    private String mp3;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
