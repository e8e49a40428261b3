package com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientFour;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for FourApi; each construction creates its own OkHttpClient.
 */
public class FourRetroClient {
    /**
     * Relative paths in FourApi resolve against this base URL.
     */
    private static final String BASE_URL = "http://four.example/";
    private static final String HEADER_VALUE = "application/json";
    private Retrofit retrofit;

    /**
     * Connect and read each allow 40 seconds, while write and whole-call timeouts keep OkHttp's
     * defaults. Every instance opens its own connection pool.
     */
    public FourRetroClient() {

        // Create an OkHttpClient and set timeouts and add a new interceptor
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader adds Accept beside any Accept the call already set; header()
                        // would replace that one instead.
                        Request request = chain.request().newBuilder()
                                .addHeader("Accept", HEADER_VALUE)
                                .build();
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
    public FourApi getApi() {
        // Each call returns a new proxy, and all of them share this instance's Retrofit and
        // OkHttpClient.
        return retrofit.create(FourApi.class);
    }
}
