package com.drasazo.music_downloader.Models.RetrofitModels.Server2Res;

import java.util.List;

/**
 * Response wrapper with the "success" flag and the list under "musics".
 */
public class Server_two_res {
    private boolean success;
    private List<MusicsData> musics;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply has no "musics" key, whatever success says.
     */
    public List<MusicsData> getMusics() {
        return musics;
    }
}
