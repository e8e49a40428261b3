/*
 * Builds the paged data source for server four's search results, keyed by Integer pages, and
 * exposes the newest source through live data so observers can reach the one currently in use.
 */
package com.drasazo.music_downloader.DataSourcesFactory;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.DataSources.ServerFourDataSource;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;

/**
 * Makes a ServerFourDataSource for the query given at construction and posts each new one to the
 * live data.
 */
public class ServerFourDataSorFactory extends DataSource.Factory<Integer, MusicList> {
    private MutableLiveData<PageKeyedDataSource<Integer, MusicList>> itemLiveDataSource = new MutableLiveData<>();
    private String query;

    public ServerFourDataSorFactory(String query) {
        this.query = query;
    }

    @Override
    public DataSource<Integer, MusicList> create() {
        ServerFourDataSource dataSource = new ServerFourDataSource(query);
        // postValue rather than setValue, since the paging library may call create off the main
        // thread; each invalidation makes a new source and posts it again.
        itemLiveDataSource.postValue(dataSource);
        return dataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MusicList>> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
