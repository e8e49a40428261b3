/*
 * Retrofit endpoint that requests getCategory with an id query parameter and yields a list of
 * HomeResponse objects.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils;

import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("getCategory")
    Call<ArrayList<HomeResponse>> homeRes(
            @Query("id") String id
    );

}
