package com.drasazo.music_downloader.Models.RetrofitModels.Server1Res;

import java.util.List;

/**
 * Response wrapper for the object under "data", whose "song" key holds the list of results.
 */
public class Server_one_res {
    /**
     * Null when the reply has no "data" object, so check it before reading song.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DataItems> song;

        public List<DataItems> getSong() {
            return song;
        }
    }
}
