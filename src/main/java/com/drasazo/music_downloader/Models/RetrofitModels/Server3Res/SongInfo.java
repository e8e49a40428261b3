/*
 * Holds a song's single streaming_url string, read and written through a plain getter and setter.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server3Res;

public class SongInfo {

    private String streaming_url;

    public String getStreaming_url() {
        return streaming_url;
    }

    public void setStreaming_url(String streaming_url) {
        this.streaming_url = streaming_url;
    }
}
