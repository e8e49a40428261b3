/*
 * Paging factory for server two's results: each create builds a ServerTwoDataSource over the same
 * query and publishes it through itemLiveDataSource.
 */
package com.drasazo.music_downloader.DataSourcesFactory;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.DataSources.ServerTwoDataSource;
import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.MusicsData;

/**
 * Makes a ServerTwoDataSource for the query given at construction and posts each new one to the
 * live data.
 */
public class ServerTwoDataSorFactory extends DataSource.Factory<Integer, MusicsData> {
    private MutableLiveData<PageKeyedDataSource<Integer, MusicsData>> itemLiveDataSource = new MutableLiveData<>();
    private String query;

    public ServerTwoDataSorFactory(String query) {
        this.query = query;
    }

    @Override
    public DataSource<Integer, MusicsData> create() {
        ServerTwoDataSource dataSource = new ServerTwoDataSource(query);
        // The live data holds only the latest source; postValue is used because create may run on
        // a background thread, where setValue would throw.
        itemLiveDataSource.postValue(dataSource);
        return dataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MusicsData>> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
