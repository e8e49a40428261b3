/*
 * Fetches HomeResponse lists by id through RetrofitRepo for the UI. Each fetch method replaces its
 * field with the LiveData that the repository returns, and the matching getter returns whatever
 * the field holds at that moment. So a caller must fetch before reading the getter, which
 * otherwise returns null, and must read the getter again and observe the new LiveData after every
 * fetch.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.Repositories.RetrofitRepo;

import java.util.ArrayList;

public class RetrofitViewModel extends AndroidViewModel {
    private final static String TAG = "RetrofitViewModel";

    private RetrofitRepo retrofitRepo;
    private MutableLiveData<ArrayList<HomeResponse>> countriesResMutData;
    private MutableLiveData<ArrayList<HomeResponse>> homeResMutData;

    public RetrofitViewModel(Application application) {
        super(application);
        retrofitRepo = new RetrofitRepo(application);

    }

    public void getAlbumsArtist(String id) {

        try {
            // Both branches end with the field set to the repository's result. If that call throws
            // a NullPointerException, the exception is only printed and the field keeps the value
            // it held just before the call.
            if (homeResMutData != null) {
                homeResMutData = new MutableLiveData<>();
                homeResMutData = retrofitRepo.getAlbumsArtist(id);
            } else {
                homeResMutData = retrofitRepo.getAlbumsArtist(id);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same repository call as getAlbumsArtist but stores the result in the separate
     * countries field, so the two getters hand out different LiveData.
     */
    public void getCountriesData(String id) {

        try {
            if (countriesResMutData != null) {
                countriesResMutData = new MutableLiveData<>();
                countriesResMutData = retrofitRepo.getAlbumsArtist(id);
            } else {
                countriesResMutData = retrofitRepo.getAlbumsArtist(id);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public LiveData<ArrayList<HomeResponse>> getResponse() {
        return homeResMutData;
    }

    public LiveData<ArrayList<HomeResponse>> getResponseCountries() {
        return countriesResMutData;
    }

}
