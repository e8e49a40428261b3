/*
 * Gives ViewModelProvider a single ServerTwoViewModel made in the constructor from the Application
 * and filter. The static field is overwritten by every new factory, so the static getter returns
 * the latest one.
 */
package com.drasazo.music_downloader.ViewModels.ViewModelFactories;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.drasazo.music_downloader.ViewModels.ServerTwoViewModel;

public class ViewModelFactoryServer2 implements ViewModelProvider.Factory {

    private static final String TAG="ViewModelFactoryServer2";

    private Application mContext;

    String query;

    public static ServerTwoViewModel serverTwoViewModel;



    public ViewModelFactoryServer2(Application context,String filter) {
        this.mContext = context;

        query=filter;

        serverTwoViewModel = new ServerTwoViewModel(context,filter);
    }


    @Override
    public <T extends ViewModel> T create( Class<T> modelClass) {

        // Every requested class gets this instance through an unchecked cast; a mismatched
        // modelClass fails where the result is used.
        return (T) serverTwoViewModel;

    }

    public static ServerTwoViewModel getServerTwoViewModel() {
        return serverTwoViewModel;
    }

}
