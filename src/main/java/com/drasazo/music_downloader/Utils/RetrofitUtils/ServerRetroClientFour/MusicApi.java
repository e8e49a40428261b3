/*
 * Retrofit lookup on listen.php that sends a song id as m and asks for a JSON reply, parsed into
 * MusicInfoRes.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientFour;

import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicInfoRes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MusicApi {

    @GET("listen.php?code=YOUR_API_CODE&return=json")
    Call<MusicInfoRes> getSongInfo(
            @Query("m") String id
    );

}
