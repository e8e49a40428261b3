/*
 * Searches the third server for songs, then asks the song info API for each result's streaming
 * URL, and publishes the results through the static songData LiveData. Each getServerThreeSongs
 * call replaces songData, so callers must fetch it with getSongData after starting a search. The
 * search callback first publishes the shared list object while it is still empty. Each info
 * response then adds its song and publishes a copy of the list so far through getList. The order
 * of songs follows the order in which info responses arrive.
 */
package com.drasazo.music_downloader.Repositories;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.SongsInter;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Server_three_res;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.SongInfoRes;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.SongInfoRetro;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.ThreeRetroClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerThreeRepo extends Mp3Downloader implements SongsInter {

    private static final String TAG = ServerThreeRepo.class.getSimpleName();
    /**
     * Static, so every instance and other classes see the LiveData from the latest search. It is
     * null until the first search runs.
     */
    public static MutableLiveData<ArrayList<Music3Data>> songData;
    private Context context;
    private ThreeRetroClient threeRetroClient;
    /**
     * Points at this instance; results reach songData through its getList.
     */
    SongsInter songsInter;

    private SongInfoRetro songInfoRetro;

    public ServerThreeRepo(Context context) {
        this.context = context;
        threeRetroClient = new ThreeRetroClient();
        songInfoRetro = new SongInfoRetro();
        songsInter = this;

    }

    public void getServerThreeSongs(int limit, String query) {

        // A new LiveData is created per search, so observers of the previous one receive nothing
        // from this search.
        songData = new MutableLiveData<>();

        threeRetroClient.getApi().getSongs(limit, query).enqueue(new Callback<Server_three_res>() {
            @Override
            public void onResponse(Call<Server_three_res> call, Response<Server_three_res> response) {

                if (response.isSuccessful() && response.body() != null) {
                    final ArrayList<Music3Data> music3DataList = new ArrayList<>();
                    for (Music3Data data : response.body().getData()) {

                        // A copy carrying only id, artist, image and title; the URL is added once
                        // its info request answers.
                        final Music3Data dataSend = new Music3Data();

                        dataSend.setId(data.getId());
                        dataSend.setArtist_title(data.getArtist_title());
                        dataSend.setImage_url(data.getImage_url());
                        dataSend.setTitle(data.getTitle());

                        songInfoRetro.getApi().getSongInfo(data.getId()).enqueue(new Callback<SongInfoRes>() {
                            @Override
                            public void onResponse(Call<SongInfoRes> call, Response<SongInfoRes> response) {
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        String song_url = response.body().getData().getStreaming_url();
                                        // A null or empty streaming URL is stored as an empty
                                        // string, and the song is still added.
                                        if (!TextUtils.isEmpty(song_url)) {
                                            dataSend.setSong_url(song_url);
                                        } else {
                                            dataSend.setSong_url("");
                                        }
                                        music3DataList.add(dataSend);
                                        // Observers get the songs so far as a new list on
                                        // each addition.
                                        songsInter.getList(new ArrayList<>(music3DataList));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SongInfoRes> call, Throwable t) {
                                // A failed info request only clears the URL on the copy, so that
                                // song never joins the list. An unsuccessful info response is
                                // skipped the same way.
                                dataSend.setSong_url("");
                            }
                        });

                    }
                    // Hands over the list object right away, before any info request completes.
                    songsInter.getList(music3DataList);

                }
            }

            @Override
            public void onFailure(Call<Server_three_res> call, Throwable t) {
                // A failed search publishes null; an unsuccessful HTTP response publishes nothing.
                songData.setValue(null);
            }
        });


    }

    public LiveData<ArrayList<Music3Data>> getSongData() {
        return songData;
    }

    @Override
    public void getList(ArrayList<Music3Data> music3DataList) {
        // setValue must run on the main thread. Retrofit on Android delivers enqueue callbacks
        // there, and that is where getList is called from.
        songData.setValue(music3DataList);
    }

}
