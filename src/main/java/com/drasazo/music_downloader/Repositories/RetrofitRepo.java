/*
 * Fetches a list of HomeResponse items for an id through the RetrofitClient API and hands it back
 * as a MutableLiveData. getAlbumsArtist starts an AsyncTask and blocks on its get until
 * doInBackground has queued the request and returned the LiveData. The list itself arrives later,
 * when Retrofit calls back and sets the value.
 */
package com.drasazo.music_downloader.Repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.Utils.RetrofitUtils.RetrofitClient;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.ThreeRetroClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitRepo {

    private static final String TAG = RetrofitRepo.class.getSimpleName();
    private Context context;
    private RetrofitClient retrofitClient;
    private ThreeRetroClient threeRetroClient;

    public RetrofitRepo(Context context) {

        this.context = context;
        retrofitClient = new RetrofitClient();
        threeRetroClient = new ThreeRetroClient();

    }

    public MutableLiveData<ArrayList<HomeResponse>> getAlbumsArtist(String id) {

        // Declared raw so it can be passed to the task's typed constructor; it is the object the
        // callback later fills.
        MutableLiveData mutableLiveData = new MutableLiveData();

        try {
            // get() blocks the calling thread only until the request is queued, not until the
            // response arrives.
            return new GetAlbumsArtists(mutableLiveData).execute(id).get();

        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // null is returned when waiting is interrupted, the task fails, or a NullPointerException
        // is thrown.
        return null;
    }


    private class GetAlbumsArtists extends AsyncTask<String, Void, MutableLiveData<ArrayList<HomeResponse>>> {
        /**
         * Held weakly, so the callbacks reach the LiveData only while another reference keeps it
         * alive. A cleared reference ends in the caught NullPointerException.
         */
        WeakReference<MutableLiveData<ArrayList<HomeResponse>>> listWeakReferenceAlbums;

        public GetAlbumsArtists(MutableLiveData<ArrayList<HomeResponse>> mutableLiveData) {
            try {
                listWeakReferenceAlbums = new WeakReference<>(mutableLiveData);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected MutableLiveData<ArrayList<HomeResponse>> doInBackground(final String... strings) {

            try {
                retrofitClient.getApi().homeRes(strings[0]).enqueue(new Callback<ArrayList<HomeResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {

                        try {
                            if (response.isSuccessful()) {

                                // Only a successful response sets a value; an unsuccessful one
                                // leaves the LiveData unchanged.
                                listWeakReferenceAlbums.get().setValue(response.body());

                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                        try {
                            // A network failure sets null, so observers receive null instead of a
                            // list.
                            listWeakReferenceAlbums.get().setValue(null);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Returned immediately after queuing, normally before any value has been set.
            return listWeakReferenceAlbums.get();

        }

        @Override
        protected void onPostExecute(MutableLiveData<ArrayList<HomeResponse>> mutableLiveData) {
            super.onPostExecute(mutableLiveData);

        }
    }


}
