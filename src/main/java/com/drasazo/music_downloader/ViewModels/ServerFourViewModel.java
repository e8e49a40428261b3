/*
 * Builds a paged list of MusicList results for one search query. The query is fixed when the
 * ViewModel is built and handed to ServerFourDataSorFactory, so a new search needs a new
 * ViewModel. Because the constructor takes that extra String, the ViewModel has to be created
 * through a custom ViewModelProvider factory. LivePagedListBuilder uses the factory to create data
 * sources and loads more pages as the list is scrolled.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.drasazo.music_downloader.DataSourcesFactory.ServerFourDataSorFactory;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;

public class ServerFourViewModel extends AndroidViewModel {
    private static final String TAG = "ServerFourViewModel";
    private ServerFourDataSorFactory serverFourDataSorFactory;
    public LiveData<PagedList<MusicList>> itemPagedListOthers;
    public LiveData<PageKeyedDataSource<Integer, MusicList>> liveDataSourceOther;

    public ServerFourViewModel(Application application, String query) {
        super(application);
        serverFourDataSorFactory = new ServerFourDataSorFactory(query);

        liveDataSourceOther = serverFourDataSorFactory.getItemLiveDataSource();

        // Pages hold 5 items and use no placeholders. The initial load size is not set, so the
        // paging library loads three pages' worth, 15 items.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(5).build();

        itemPagedListOthers = (new LivePagedListBuilder<Integer, MusicList>(serverFourDataSorFactory, config)).build();
    }
}
