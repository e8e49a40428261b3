package com.drasazo.music_downloader.Interfaces;

import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;

import java.util.ArrayList;

/**
 * Receives the list of server three songs once the search reply is read.
 */
public interface SongsInter {
    /**
     * The song_url of each item does not come from the reply; the app sets it.
     */
    void getList(ArrayList<Music3Data> music3DataList);
}
