/*
 * Retrofit tag search with a fixed type of 2: the caller sends the page as pgc, the row count as
 * rows and the search keyword.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientTwo;

import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.Server_two_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TwoApi {
    @GET("scr_search_tag?type=2")
    Call<Server_two_res> getSongs(
            @Query("pgc") int index,
            @Query("rows") int rows,
            @Query("keyword") String key
    );
}
