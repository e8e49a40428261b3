package com.drasazo.music_downloader.Models.RetrofitModels;

/**
 * The IP lookup reply; only "countryCode" is read.
 */
public class IpModel {
    /**
     * Stays null when the reply has no countryCode key.
     */
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
