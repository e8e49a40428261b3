/*
 * Holds an album's id, title and artist, and treats two albums as matching when their titles and
 * artists are equal, whatever their ids.
 */
package com.drasazo.music_downloader.modelold;

public class Album {

    private String nom;
    private long id;
    private String artiste;

    public Album() {}
    public Album(long id,String nom,String artiste){
        this.nom = nom;
        this.id= id;
        this.artiste=artiste;
    }
    public long getId() {
        return id;
    }

    public String getTitle() {
        return nom;
    }

    public void setTitle(String nom) {
        this.nom = nom;
    }

    public String getFromArtist() {
        return artiste;
    }

    public void setFromArtist(String artiste) {
        this.artiste = artiste;
    }
    public boolean equals(Album album)
    {
        // The id is not compared, and this album's title and artist must be non-null, or a
        // NullPointerException is thrown.
        return this.nom.equals(album.getTitle()) && this.artiste.equals(album.getFromArtist());
    }
}
