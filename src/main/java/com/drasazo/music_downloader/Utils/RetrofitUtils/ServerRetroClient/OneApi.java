/*
 * Paged Retrofit song search: the path carries fixed v, app_key and route values, while the caller
 * passes the page index, the page size and the search key.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClient;

import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.Server_one_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OneApi {

    @GET("web?v=2.0&app_key=1&r=search%2Fsongs")
    Call<Server_one_res> getSongs(
            @Query("page") int page_index,
            @Query("limit") int limit_per_page,
            @Query("key") String key
    );

}
