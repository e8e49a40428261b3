/*
 * Holds the chosen language as LiveData backed by SharedPreferences, under the key named by the
 * pref_language string resource. The getter reads the preference only when it has no cached value,
 * and the setter saves the new language before publishing it.
 */
package com.drasazo.music_downloader.ViewModels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;

public class SettingsViewModel extends AndroidViewModel {
    private Context context;
    private String default_lang;
    private MutableLiveData<String> langString;

    public SettingsViewModel(Application application) {
        super(application);
        this.context = application;
    }

    /*Get language*/
    public LiveData<String> getLangString() {
        // A cached LiveData whose value is null counts as missing, so the preference is read again
        // and a new LiveData is returned.
        if (langString != null && langString.getValue() != null) {
            return langString;
        } else {
            default_lang = SharedPreferencesManager.getSomeStringValue(context, context.getResources().getString(R.string.pref_language));
            langString = new MutableLiveData<>();
            langString.setValue(default_lang);
            return langString;
        }
    }

    /*set language*/
    public void setLangString(String lang) {
        // A new LiveData is made on every set, so observers of an earlier instance do not get this
        // value and must fetch the getter again. setValue must run on the main thread.
        langString = new MutableLiveData<>();
        SharedPreferencesManager.setSomeStringValue(context, context.getResources().getString(R.string.pref_language), lang);
        langString.setValue(lang);
    }
}
