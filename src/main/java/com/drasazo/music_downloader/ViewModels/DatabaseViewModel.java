/*
 * Connects the UI to stored languages, local songs and downloaded songs through
 * DatabaseRepository. The constructor asks the repository once for each of the three LiveData
 * lists, and each getter returns that same instance, so observers keep getting updates without
 * querying again. Insert calls are passed to the repository unchanged, and this class does no
 * threading of its own.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.DatabaseUtils.LanguageEntity;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;

import java.util.List;

public class DatabaseViewModel extends AndroidViewModel {
    private DatabaseRepository repository;

    private LiveData<List<LanguageEntity>> allLangsList;

    private LiveData<List<LocalEntity>> localSongsList;

    private LiveData<List<DownloadEntity>> downloadSongsList;

    public DatabaseViewModel(Application application) {
        super(application);

        repository = new DatabaseRepository(application);

        // Each list is fetched once here, so for the whole life of this ViewModel every getter
        // call returns the same LiveData.
        allLangsList = repository.getAllLangsList();

        localSongsList = repository.getLiveLocalSongsList();

        downloadSongsList = repository.getDownSongsList();
    }

    //Insert local Songs
    public void insertLocalSong(LocalEntity localEnt) {
        repository.insertLocalSong(localEnt);
    }

    //Insert Download Songs
    public void insertDownloadSong(DownloadEntity downEnt) {
        repository.insertDownloadSong(downEnt);
    }

    public LiveData<List<DownloadEntity>> getDownloadSongsList() {
        return downloadSongsList;
    }

    public LiveData<List<LocalEntity>> getLocalSongsList() {
        return localSongsList;
    }

    public LiveData<List<LanguageEntity>> getAllLangsList() {
        return allLangsList;
    }
}
