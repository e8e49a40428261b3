package com.drasazo.music_downloader.Models;

/**
 * One home section: its title, the "See all" text and its kind of list.
 */
public class Group {
    private String cat_name;
    private String view;
    private String type;

    /**
     * view is the text of the section's link to its full list, not a view object.
     */
    public Group(String cat_name, String view, String type) {
        this.cat_name = cat_name;
        this.view = view;
        this.type = type;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getView() {
        return view;
    }
}
