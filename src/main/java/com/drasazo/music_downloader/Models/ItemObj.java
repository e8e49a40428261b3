package com.drasazo.music_downloader.Models;

/**
 * One home slide: a drawable resource id, a colour and the genre title.
 */
public class ItemObj {
    private int drawable;
    private String color;
    private String title;

    /**
     * drawable must be an R.drawable id, not a URL, whatever getImageURL's name suggests.
     */
    public ItemObj(int drawable, String color, String title) {
        this.drawable = drawable;
        this.color = color;
        this.title = title;
    }

    /**
     * The drawable resource id, which Picasso loads as a resource.
     */
    public int getImageURL() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }
}
