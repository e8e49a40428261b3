/*
 * Builds a paged list of MusicsData for one query, which is handed once to
 * ServerTwoDataSorFactory, so changing the search means creating a new ViewModel. The constructor
 * takes that String, so the ViewModel needs a custom ViewModelProvider factory.
 * LivePagedListBuilder creates data sources from the factory and loads more pages as the list
 * scrolls. liveDataSourceOther exposes the factory's current data source.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.drasazo.music_downloader.DataSourcesFactory.ServerTwoDataSorFactory;
import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.MusicsData;

public class ServerTwoViewModel extends AndroidViewModel {
    private static final String TAG = "ServerTwoViewModel";
    private ServerTwoDataSorFactory serverTwoDataSorFactory;
    public LiveData<PagedList<MusicsData>> itemPagedListOthers;
    public LiveData<PageKeyedDataSource<Integer, MusicsData>> liveDataSourceOther;

    public ServerTwoViewModel(Application application, String query) {
        super(application);
        serverTwoDataSorFactory = new ServerTwoDataSorFactory(query);

        liveDataSourceOther = serverTwoDataSorFactory.getItemLiveDataSource();

        // Each page holds 5 items, with placeholders turned off. The initial load size is unset,
        // so the first load is three pages, 15 items.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(5).build();

        itemPagedListOthers = (new LivePagedListBuilder<Integer, MusicsData>(serverTwoDataSorFactory, config)).build();
    }


}
