/*
 * Retrofit lookup on listen with a fixed profile_id that sends the numeric song id and parses the
 * reply into SongInfoRes.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree;

import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.SongInfoRes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SongInfoApi {

    @GET("listen?profile_id=320")
    Call<SongInfoRes> getSongInfo(
            @Query("id") int id
    );

}
