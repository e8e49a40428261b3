/*
 * Holds a single title string, exposed read-only through getTitre.
 */
package com.drasazo.music_downloader.modelold;

public class Titre {

    private String titre;

    public String getTitre() {
        return titre;
    }
}
