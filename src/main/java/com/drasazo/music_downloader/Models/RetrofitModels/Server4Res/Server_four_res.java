/*
 * Holds the music_list entries as a List of MusicList items, read and written through a plain
 * getter and setter.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server4Res;

import java.util.List;

public class Server_four_res {
    private List<MusicList> music_list;

    public List<MusicList> getMusic_list() {
        return music_list;
    }

    public void setMusic_list(List<MusicList> music_list) {
        this.music_list = music_list;
    }

}
