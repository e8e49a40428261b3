/*
 * Shows a language picker as an AlertDialog inside a DialogFragment, reading the saved language
 * from shared preferences first. The language list comes from the activity-scoped
 * DatabaseViewModel and is fed into LanguageAdpt. Tapping a language writes it to the
 * activity-scoped SettingsViewModel, then reports it to the CurrencySelction listener. Cancel
 * re-reads the saved language and reports that instead. The listener comes from onAttach when the
 * host implements the interface, or from setCurrencySelction.
 */
package com.drasazo.music_downloader.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Adapters.DialogAdapters.LanguageAdpt;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.DatabaseViewModel;
import com.drasazo.music_downloader.ViewModels.SettingsViewModel;

public class LanguageDialog extends DialogFragment {
    public static final int REQUEST_CODE=3000;
    public static final String LANGUAGE_KEY = "com.mp3.downloader.sample.free.music.LANGUAGE_KEY";
    private static final String TAG = "LanguageDialog";
    private RecyclerView recyclerView;
    private LanguageAdpt languageAdpt;
    private View view;
    private LayoutInflater layoutInflater;
    private AlertDialog alertDialog;
    private CurrencySelction currencySelction;
    private DatabaseViewModel databaseViewModel;

    private TextView textTitle;
    private SettingsViewModel settingsViewModel;
    private String default_language,fromFragment;
    /**
     * Callbacks to the host: onSelectionClick receives the tapped language, cancelClick the
     * language saved in preferences.
     */
    public interface CurrencySelction{
        void onSelectionClick(DialogFragment dialogFragment, String langString);
        void cancelClick(DialogFragment dialogFragment,String lang);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so default_language is already set when the adapter
        // is built. Both view models are scoped to the activity, so other fragments of that
        // activity share them.
        getAppSharedPrefences();
        databaseViewModel = ViewModelProviders.of(getActivity()).get(DatabaseViewModel.class);
        settingsViewModel = ViewModelProviders.of(getActivity()).get(SettingsViewModel.class);

        // With no arguments, fromFragment stays null.
        if (getArguments()!=null){
            fromFragment=getArguments().getString("FRAGMENT");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        layoutInflater= getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.lang_layout,null,false);

        textTitle=view.findViewById(R.id.textView2);
        textTitle.setText("Select Language");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setView(view)
                .setNegativeButton("Cancel", ((dialog, which) ->
                {
                    // Read again at cancel time so the reported value is whatever is saved at that
                    // moment. If no listener was set, the NullPointerException is caught and only
                    // printed.
                    getAppSharedPrefences();
                    try {
                        currencySelction.cancelClick(LanguageDialog.this,default_language);

                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }));
        recyclerView = view.findViewById(R.id.recyclerViewCategory);
        languageAdpt =new LanguageAdpt(default_language);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(languageAdpt);
        languageAdpt.setOnItemClickListener(languageEntity -> {
            try {
                // The dialog is not dismissed here; the listener receives the fragment to do that.
                // If the listener is null, the language has already been written to
                // SettingsViewModel before the exception is caught.
                if (settingsViewModel!=null){
                    settingsViewModel.setLangString(languageEntity.getLanguage());
                    currencySelction.onSelectionClick(LanguageDialog.this,languageEntity.getLanguage());
                }

            }catch (NullPointerException e){
                e.printStackTrace();
            }


        });
        // Observed with this dialog as owner, so the observer goes when the dialog is dismissed.
        databaseViewModel.getAllLangsList().observe(this, languagesList -> {
            // Both branches submit the list, so an empty result also clears the shown rows.
            if (languagesList.size()>0){
                languageAdpt.submitList(languagesList);
            }else if (languagesList.size()==0){
                languageAdpt.submitList(languagesList);
            }
        });

        alertDialog = builder.create();
        // Only touches outside the dialog are ignored. The Back key can still cancel, and that
        // path does not call cancelClick.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public void setCurrencySelction(CurrencySelction currencySelction) {
        this.currencySelction = currencySelction;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Runs before onCreate. If the host implements CurrencySelction, it replaces any
            // listener given earlier through setCurrencySelction; if it does not, the cast fails
            // and the field keeps its value.
            currencySelction=(CurrencySelction) context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * Needs an attached fragment, since both getActivity and getResources depend on it.
     */
    public void getAppSharedPrefences(){
        default_language= SharedPreferencesManager.
                getSomeStringValue(getActivity(), getResources().getString(R.string.pref_language));
    }


}
