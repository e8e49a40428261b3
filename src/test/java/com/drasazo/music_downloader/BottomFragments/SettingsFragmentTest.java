/*
 * Robolectric tests of the settings tab, each reaching it through settings(), which starts the app
 * and selects the settings item in the bottom navigation. The language row opens a dialog whose
 * RecyclerView is filled asynchronously. The tests wait for its six rows, read which radio is
 * checked, pick another language and check both the stored preference and the row's label. A
 * cancelled dialog must leave the DatabaseViewModel's language list with no observers. The
 * privacy, rate and share rows each start an activity, and click() captures the intent through the
 * shadow activity.
 */
package com.drasazo.music_downloader.BottomFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.DatabaseViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void languageListsTheStoredLanguagesAndStoresAndShowsTheChoice() {
        MainActivity activity = settings();
        TextView language = activity.findViewById(R.id.text_sel_lang);
        activity.findViewById(R.id.container_lang).performClick();
        AppRunner.idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewCategory);
        // The rows arrive only after the language list is delivered, so the test waits for all six
        // before reading them.
        AppRunner.waitFor("the languages", () -> list.getChildCount() == 6);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton radio = list.getChildAt(i).findViewById(R.id.radioCategory);
            // A "*" follows a checked radio, so the expected string shows that English is checked
            // before any choice is made.
            shown.append(radio.getText()).append(radio.isChecked() ? "* " : " ");
        }
        assertEquals("English* Portugese Spanish German Arabic Indonesian ", shown.toString());

        // Index 3 is German in the order asserted just above.
        list.getChildAt(3).performClick();
        AppRunner.idle();
        assertEquals("German", SharedPreferencesManager.getSomeStringValue(activity, activity.getString(R.string.pref_language)));
        assertEquals("German", language.getText().toString());
    }

    @Test
    public void cancelledLanguageDialogLeavesNoObserverOnTheLanguages() {
        MainActivity activity = settings();
        activity.findViewById(R.id.container_lang).performClick();
        AppRunner.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerViewCategory);
        AppRunner.waitFor("the languages", () -> list.getChildCount() == 6);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        // The activity-scoped DatabaseViewModel is asked whether its language list still has
        // observers; false means that cancelling removed every observer the dialog had added.
        assertFalse(ViewModelProviders.of(activity).get(DatabaseViewModel.class).getAllLangsList().hasObservers());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        Intent intent = click(R.id.container_policy);
        assertEquals(Intent.ACTION_VIEW + " http://privacy.example/mp3-music-downloader-privacy-policy.html?m=1",
                intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent intent = click(R.id.container_rate_us);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.drasazo.music_downloader",
                intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void shareOffersAChooserOverASendIntent() {
        Intent chooser = click(R.id.container_share_app);
        // The chooser carries the real send intent in EXTRA_INTENT, which is where its action and
        // type are read from.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain",
                chooser.getAction() + " " + send.getAction() + " " + send.getType());
        // Only the tail of the shared text is checked: it must end with the app's store path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.drasazo.music_downloader"));
    }

    private static MainActivity settings() {
        MainActivity activity = AppRunner.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settingsFragment);
        AppRunner.idle();
        return activity;
    }

    private static Intent click(int row) {
        MainActivity activity = settings();
        activity.findViewById(row).performClick();
        // Returns the intent of the activity that the click started; if the click started nothing
        // this is null, and the calling test then fails on getAction.
        return shadowOf(activity).getNextStartedActivity();
    }
}
