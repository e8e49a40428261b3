/*
 * Paged Retrofit song search on search.php: the caller passes the page index, the number of
 * results per page as per_page and the search text as s.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientFour;

import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.Server_four_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FourApi {

    @GET("search.php?code=YOUR_API_CODE")
    Call<Server_four_res> getSongs(
            @Query("page") int page_index,
            @Query("per_page") int limit_per_page,
            @Query("s") String query
    );
}
