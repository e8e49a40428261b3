/*
 * Retrofit song search that always starts at offset zero, so the limit alone sets how many results
 * one call returns for the keyword.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree;

import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Server_three_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ThreeApi {

    @GET("search?type=song&offset=0")
    Call<Server_three_res> getSongs(
            @Query("limit") int limit_per_page,
            @Query("keyword") String key
    );

}
