/*
 * Hands ViewModelProvider one ServerOneViewModel, built eagerly from the Application and the
 * filter. It lives in a static field, so each new factory replaces the instance that create and
 * the getter return.
 */
package com.drasazo.music_downloader.ViewModels.ViewModelFactories;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.drasazo.music_downloader.ViewModels.ServerOneViewModel;

public class ViewModelFactoryServer1 implements ViewModelProvider.Factory {

    private static final String TAG="ViewModelFactoryServer1";

    private Application mContext;

    String query;

    public static ServerOneViewModel serverOneViewModel;


    public ViewModelFactoryServer1(Application context, String filter) {
        this.mContext = context;

        query=filter;

          serverOneViewModel = new ServerOneViewModel(context,filter);
    }





    @Override
    public <T extends ViewModel> T create( Class<T> modelClass) {

        // modelClass is ignored and the cast is unchecked, so asking for any other type fails at
        // the caller's assignment.
        return (T) serverOneViewModel;

    }

    public ServerOneViewModel getServerOneViewModel() {
        return serverOneViewModel;
    }







}
