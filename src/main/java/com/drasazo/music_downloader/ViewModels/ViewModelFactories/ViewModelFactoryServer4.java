/*
 * Supplies a ServerFourViewModel that the constructor builds from the Application and filter and
 * stores statically. Constructing another factory replaces it, and both create and the static
 * getter return whatever was stored last.
 */
package com.drasazo.music_downloader.ViewModels.ViewModelFactories;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.drasazo.music_downloader.ViewModels.ServerFourViewModel;

public class ViewModelFactoryServer4 implements ViewModelProvider.Factory {

    private static final String TAG="ViewModelFactoryServer4";

    private Application mContext;

    String query;

    public static ServerFourViewModel serverFourViewModel;





    public ViewModelFactoryServer4(Application context,String filter) {
        this.mContext = context;

        query=filter;

        serverFourViewModel = new ServerFourViewModel(context,filter);
    }




    @Override
    public <T extends ViewModel> T create( Class<T> modelClass) {

        // modelClass plays no part; the unchecked cast means a request for another type fails at
        // the caller.
        return (T) serverFourViewModel;

    }

    public static ServerFourViewModel getServerFourViewModel() {
        return serverFourViewModel;
    }



}
