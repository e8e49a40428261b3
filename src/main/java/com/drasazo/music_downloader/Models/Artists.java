/*
 * Immutable holder for a home artist entry. The constructor sets its name, image and id once, and
 * the getters only read them back.
 */
package com.drasazo.music_downloader.Models;

/**
 * One home artist entry.
 */
public class Artists {
    private String name;
    private String imageUri;
    private String id;

    public Artists(String name, String imageUri, String id) {
        this.name = name;
        this.imageUri = imageUri;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getId() {
        return id;
    }
}
