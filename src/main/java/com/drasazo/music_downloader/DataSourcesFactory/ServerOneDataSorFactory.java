/*
 * Supplies server one's search results to the paging library as a PageKeyedDataSource with Integer
 * page keys; the query is fixed for the factory's life, so a new search needs a new factory.
 */
package com.drasazo.music_downloader.DataSourcesFactory;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.DataSources.ServerOneDataSource;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;

/**
 * Makes a ServerOneDataSource for the query given at construction and posts each new one to the
 * live data.
 */
public class ServerOneDataSorFactory extends DataSource.Factory<Integer, DataItems> {
    private MutableLiveData<PageKeyedDataSource<Integer, DataItems>> itemLiveDataSource = new MutableLiveData<>();
    private String query;

    public ServerOneDataSorFactory(String query) {
        this.query = query;
    }

    @Override
    public DataSource<Integer, DataItems> create() {
        ServerOneDataSource dataSource = new ServerOneDataSource(query);
        // create runs for the first load and again after each invalidation; posting the new source
        // lets observers reach the current one, and postValue works from a background thread.
        itemLiveDataSource.postValue(dataSource);
        return dataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, DataItems>> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
