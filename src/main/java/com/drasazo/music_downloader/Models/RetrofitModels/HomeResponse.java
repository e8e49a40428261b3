package com.drasazo.music_downloader.Models.RetrofitModels;

/**
 * One entry of the category listing; the field names are the response keys.
 */
public class HomeResponse {
    /**
     * Gson fills these fields by their names; a key missing from the reply leaves its field null.
     */
    private String id;
    private String name;
    private String app_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }
}
