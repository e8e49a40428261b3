/*
 * Row of the local_songs table, with the same columns as download_songs; fields map one to one
 * onto same-named columns.
 */
package com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One song found on the phone. The id is set by the caller; an insert with an id
 * already stored replaces that row.
 */
@Entity(tableName = "local_songs")
public class LocalEntity {

    @PrimaryKey
    @NonNull
    private String id;
    private String songId;
    private String song_name;
    private String artist_name;
    private String song_url;
    private String albumId;
    /**
     * Its column is written `from` in the table SQL, quoted because FROM is reserved.
     */
    private String from;

    /**
     * id is not among the arguments, so a new entity has a null id until setId is called, which
     * must happen before insert because the primary key column is NOT NULL.
     */
    public LocalEntity(String songId, String song_name, String artist_name, String song_url, String albumId, String from) {
        this.songId = songId;
        this.song_name = song_name;
        this.artist_name = artist_name;
        this.song_url = song_url;
        this.albumId = albumId;
        this.from = from;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getSongId() {
        return songId;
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

    public String getAlbumId() {
        return albumId;
    }

    public String getFrom() {
        return from;
    }
}
