/*
 * Runs a song search without paging through ServerThreeRepo and keeps the resulting Music3Data
 * LiveData. getSongServerThree must run before getMusic3list, which otherwise returns null. Each
 * search replaces the stored reference, so observers should read getMusic3list again after every
 * search.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.Repositories.ServerThreeRepo;

import java.util.ArrayList;

public class ServerThreeViewModel extends AndroidViewModel {
    private static final String TAG = "ServerThreeViewModel";

    private ServerThreeRepo serverThreeRepo;
    private ServerThreeRepo songInfoRetro;

    private LiveData<ArrayList<Music3Data>> music3list;


    public ServerThreeViewModel(Application application) {
        super(application);
        serverThreeRepo = new ServerThreeRepo(application);

        songInfoRetro = new ServerThreeRepo(application);
    }

    /**
     * Forwards the limit and query unchanged and keeps the repository's live data for this call.
     */
    public void getSongServerThree(int limit, String query) {
        serverThreeRepo.getServerThreeSongs(limit, query);
        music3list = serverThreeRepo.getSongData();
    }

    public LiveData<ArrayList<Music3Data>> getMusic3list() {
        return music3list;
    }


}
