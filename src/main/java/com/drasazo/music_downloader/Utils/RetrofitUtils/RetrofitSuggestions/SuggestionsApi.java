/*
 * Retrofit endpoint for completion suggestions: the typed text is sent as q beside the path's
 * fixed parameters, and the reply is parsed into Suggestions.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.RetrofitSuggestions;

import com.drasazo.music_downloader.Models.Suggestions;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SuggestionsApi {

    String BASE_URL = "http://suggestqueries.google.com/complete/";

    @GET("search?hl=en&ds=yt")
    Call<List<Suggestions>> getSuggestions(
            @Query("q") String query
    );
}
