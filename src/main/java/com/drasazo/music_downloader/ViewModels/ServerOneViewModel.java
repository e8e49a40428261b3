/*
 * Builds a paged list of DataItems for one query, which is passed once to ServerOneDataSorFactory,
 * so a new search needs a new ViewModel. The extra String argument in the constructor means the
 * ViewModel must be created through a custom ViewModelProvider factory. LivePagedListBuilder uses
 * the factory to create data sources and fetches further pages on scroll. liveDataSourceOther
 * exposes the factory's current data source.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.drasazo.music_downloader.DataSourcesFactory.ServerOneDataSorFactory;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;

public class ServerOneViewModel extends AndroidViewModel {
    private static final String TAG = "ServerOneViewModel";
    private ServerOneDataSorFactory serverOneDataSorFactory;
    public LiveData<PagedList<DataItems>> itemPagedListOthers;
    public LiveData<PageKeyedDataSource<Integer, DataItems>> liveDataSourceOther;

    public ServerOneViewModel(Application application, String query) {
        super(application);
        serverOneDataSorFactory = new ServerOneDataSorFactory(query);

        liveDataSourceOther = serverOneDataSorFactory.getItemLiveDataSource();

        // Pages hold 5 items and use no placeholders. With no initial load size set, the library
        // loads 15 items, three pages, first.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(5).build();

        itemPagedListOthers = (new LivePagedListBuilder<Integer, DataItems>(serverOneDataSorFactory, config)).build();
    }
}
