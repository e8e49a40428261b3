/*
 * Response wrapper whose data field holds a list of Music3Data entries, null until set.
 */
package com.drasazo.music_downloader.Models.RetrofitModels.Server3Res;

import java.util.ArrayList;

public class Server_three_res {
    private ArrayList<Music3Data> data;

    public ArrayList<Music3Data> getData() {
        return data;
    }

    public void setData(ArrayList<Music3Data> data) {
        this.data = data;
    }

}
