/*
 * Wraps one SongInfo under the data field, which is null until it is set.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server3Res;

public class SongInfoRes {

    private SongInfo data;

    public SongInfo getData() {
        return data;
    }

    public void setData(SongInfo data) {
        this.data = data;
    }
}
