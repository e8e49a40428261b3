package com.drasazo.music_downloader.Suggestions;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drasazo.music_downloader.Utils.RetrofitUtils.RetrofitSuggestions.SuggestionsApi;

/**
 * Fetches search suggestions over Volley; one request queue serves the whole app.
 */
public class ApiCall {
    private static RequestQueue requestQueue;

    /**
     * Sends a GET for the typed text; the reply body goes to the listener as a string.
     */
    public static synchronized void make(Context context, String query, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Created once under the class lock, from the application context, so the queue does not
        // hold the calling activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Uri.encode escapes the typed text, so "a b&c" goes out as a%20b%26c.
        String url = SuggestionsApi.BASE_URL + "search?hl=en&ds=yt&q=" + Uri.encode(query);
        requestQueue.add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }
}
