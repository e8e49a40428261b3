/*
 * Shows the settings screen: the language saved in shared preferences goes into a label, and taps
 * on four rows open a language dialog, a web page, the store listing or a share chooser. The
 * fragment registers itself as the dialog's listener. On a selection it observes the
 * activity-scoped SettingsViewModel's language LiveData, rereads the preference, updates the label
 * and asks the host activity to apply the language. The host is cast to IMainActivity in onAttach.
 * onDestroyView clears that reference with the view fields, and onResume casts the activity again
 * when it finds it null.
 */
package com.drasazo.music_downloader.BottomFragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.drasazo.music_downloader.Dialogs.LanguageDialog;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.SettingsViewModel;

public class SettingsFragment extends Fragment implements View.OnClickListener, LanguageDialog.CurrencySelction {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    public static final int REQUEST_CODE = 2000;
    private View view;
    private IMainActivity iMainActivity;
    private LinearLayout languageContainer;
    private LinearLayout privacyContainer;
    private LinearLayout rateContainer;
    private LinearLayout shareContainer;
    /**
     * Filled by getAppSharedPreferences; keeps its previous value when that read throws
     * NullPointerException.
     */
    private String default_lang;
    private SettingsViewModel settingsViewModel;
    private AppCompatTextView selectLang;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate in the fragment lifecycle, so iMainActivity is already set
        // here.
        iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.settings));
    }

    @Nullable
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_settings, container, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Scoped to the activity, so this instance outlives the fragment's view and is the same
        // one any other component of that activity obtains.
        settingsViewModel = ViewModelProviders.of(getActivity()).get(SettingsViewModel.class);

        // Layout initializations
        languageContainer = view.findViewById(R.id.container_lang);
        privacyContainer = view.findViewById(R.id.container_policy);
        rateContainer = view.findViewById(R.id.container_rate_us);
        shareContainer = view.findViewById(R.id.container_share_app);
        selectLang = view.findViewById(R.id.text_sel_lang);

        // Must run before the label is set, since the branch below reads default_lang.
        getAppSharedPreferences();
        if (!TextUtils.isEmpty(default_lang)) {
            selectLang.setText(default_lang);
        } else {
            // A null or empty stored value shows this fallback instead of a blank label.
            selectLang.setText("No Language Found");
        }

        // OnClick Listeners
        languageContainer.setOnClickListener(this);
        privacyContainer.setOnClickListener(this);
        rateContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement IMainActivity.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_lang:
                Bundle argument = new Bundle();
                argument.putString("FRAGMENT", "from_fragment");
                LanguageDialog languageDialog = new LanguageDialog();
                languageDialog.setArguments(argument);
                languageDialog.show(getActivity().getSupportFragmentManager(), "Select Language");
                // This fragment then receives the dialog's cancelClick and onSelectionClick
                // callbacks.
                languageDialog.setCurrencySelction(SettingsFragment.this);
                break;
            case R.id.container_policy:
                try {
                    Uri uri = Uri.parse("http://privacy.example/mp3-music-downloader-privacy-policy.html?m=1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app can open the page, ActivityNotFoundException is logged and the tap
                    // does nothing more.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.container_rate_us:
                try {
                    // The market scheme needs a store app; without one the exception below is
                    // logged and nothing opens.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.container_share_app:
                try {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT, "Mp3 Music Downloader");
                    String sAux = "\nLet me recommend you this application for free music download\n\n";
                    // The shared text is the recommendation sentence followed by a store web link
                    // built from this app's package name.
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    // The chooser asks the user to pick a target app for each share.
                    startActivity(Intent.createChooser(emailIntent, "choose one"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the value stored under the pref_language resource string; a NullPointerException from
     * the read is logged and default_lang is left unchanged.
     */
    public void getAppSharedPreferences() {
        try {
            default_lang = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_language));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void cancelClick(DialogFragment dialog, String from) {
        // Cancelling only closes the dialog; the label and language stay as they were.
        dialog.dismiss();
    }

    @Override
    public void onSelectionClick(DialogFragment dialog, String from) {
        try {
            dialog.dismiss();
            // The activity is the lifecycle owner, and each selection adds another observer. Every
            // observer ignores the emitted value and rereads the preference instead.
            settingsViewModel.getLangString().observe(getActivity(), s -> {
                getAppSharedPreferences();
                if (!TextUtils.isEmpty(default_lang)) {
                    selectLang.setText(default_lang);
                    // The host activity is asked to apply the language only when a non-empty value
                    // was read.
                    iMainActivity.setLanguage();
                } else {
                    selectLang.setText("No Language Found");
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the fragment outlive its view while the view is rebuilt
        // later.
        view = null;
        iMainActivity = null;
        languageContainer = null;
        privacyContainer = null;
        rateContainer = null;
        shareContainer = null;
        default_lang = null;
        selectLang = null;
        if(settingsViewModel!=null){
            // Removes every observer registered with the activity as owner, including those added
            // by onSelectionClick.
            settingsViewModel.getLangString().removeObservers(getActivity());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onCreate does not run again when only the view is recreated, so the cleared activity
        // reference and the toolbar title are restored here.
        if(iMainActivity==null){
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.settings));
        }
    }
}
