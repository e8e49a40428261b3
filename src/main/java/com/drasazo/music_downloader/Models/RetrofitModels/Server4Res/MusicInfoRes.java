/*
 * Wraps a single MusicInfo under music_info, which stays null until it is set.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server4Res;

public class MusicInfoRes {

    private MusicInfo music_info;

    public MusicInfo getMusic_info() {
        return music_info;
    }

    public void setMusic_info(MusicInfo music_info) {
        this.music_info = music_info;
    }

}
