/*
 * Builds a Retrofit instance for TwoApi. An OkHttp client with 40-second connect and read timeouts
 * adds a JSON Accept header to each request, and Gson turns the response bodies into the TwoApi
 * result types. Each TwoRetroClient builds its own client, so creating one per request repeats
 * this setup every time.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientTwo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwoRetroClient {
    private final static String TAG = "TwoRetroClient";
    private static final String BASE_URL = "http://m.music.migu.cn/migu/remoting/";
    private static final String HEADER_VALUE = "application/json";
    public Retrofit retrofit;

    public TwoRetroClient() {

        // Create an OkHttpClient and set timeouts and add a new interceptor
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("Accept", HEADER_VALUE)
                                .build();
                        // The rebuilt request must be the one passed to proceed, or the added
                        // header would not be sent.
                        return chain.proceed(request);
                    }
                })
                .build();

        // Create a Retrofit instance.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * @return an API service from this Retrofit instance to make calls.
     */
    public TwoApi getApi() {
        // Each call creates a new proxy. TwoApi's relative paths resolve against BASE_URL, which
        // Retrofit only accepts if it ends with a slash.
        return retrofit.create(TwoApi.class);
    }
}
