package com.drasazo.music_downloader.BottomFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Null until openSearch runs, so every test calls openSearch before searchView() or
     * destination() is used.
     */
    private MainActivity activity;

    /** Starts the app with its window shown and focused, as on a device, and taps the Search tab. */
    private void openSearch() {
        activity = AppRunner.start();
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        // Clicks the bottom navigation item whose id matches the search destination. The idle lets
        // the fragment change finish before searchView() looks the view up.
        activity.findViewById(R.id.searchFragment).performClick();
        AppRunner.idle();
    }

    private SearchView searchView() {
        return activity.findViewById(R.id.searchView);
    }

    private int destination() {
        // Id of the NavController's current destination, compared against R.id.searchFragment or
        // R.id.serverTabsFragment.
        return AppRunner.nav(activity).getCurrentDestination().getId();
    }

    /** Waits for the server tabs, checks the stored search text, then takes their back button. */
    private void serverTabsOpenWith(String stored) {
        // Polled with waitFor, since the move to the server tabs can follow work that has not
        // finished when the query is submitted.
        AppRunner.waitFor("server tabs", () -> destination() == R.id.serverTabsFragment);
        // The stored form depends on the route taken: the picked suggestion is stored with %20 in
        // place of spaces ("Rainy%20Thames%20Morning"), while a typed submission keeps its space
        // ("Canyon Echo").
        assertEquals(stored, SharedPreferencesManager.getSomeStringValue(activity, activity.getString(R.string.pref_search_txt)));
        activity.findViewById(R.id.back).performClick();
        AppRunner.idle();
        // Checked so the next step of the test starts from search again.
        assertEquals(R.id.searchFragment, destination());
    }

    @Test
    public void suggestionSubmitAndChipEachOpenTheServerTabs() {
        openSearch();
        AutoCompleteTextView field = searchView().findViewById(R.id.search_src_text);
        field.requestFocus();
        // Passing false only types the text without submitting it; the looper is then advanced 300
        // ms so that any delayed suggestion step can run.
        searchView().setQuery("ra", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRunner.waitFor("suggestions", field::isPopupShowing);
        assertEquals("Rainy Thames Morning", field.getAdapter().getItem(0));
        // Clicks the first popup row, which is the suggestion just asserted.
        shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(0);
        serverTabsOpenWith("Rainy%20Thames%20Morning");

        searchView().setQuery("Canyon Echo", true);
        serverTabsOpenWith("Canyon Echo");

        ChipGroup chips = activity.findViewById(R.id.chip_group);
        // The third chip (index 2); the test expects its own label to be stored, whatever that
        // label is.
        Chip jazz = (Chip) chips.getChildAt(2);
        jazz.performClick();
        serverTabsOpenWith(jazz.getText().toString());
    }

    @Test
    public void blockedWordShowsNoResultAndStays() {
        openSearch();
        searchView().setQuery("move your body", true);
        AppRunner.idle();
        // The toast repeats the query after the fixed "No, Result Found " prefix.
        assertEquals("No, Result Found move your body", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.searchFragment, destination());
    }

    @Test
    public void noNetworkShowsItsMessageAndStays() {
        openSearch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees no network, so the search
        // never leaves the tab.
        shadowOf(manager).setActiveNetworkInfo(null);
        searchView().setQuery("Rock", true);
        AppRunner.idle();
        assertEquals("Please Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.searchFragment, destination());
    }

    @Test
    public void blockedRegionShowsNoResultAndStays() {
        StandInServer.start();
        StandInServer.setCountry("127.0.0.1", "IN");
        try {
            openSearch();
            searchView().setQuery("Rock", true);
            AppRunner.waitFor("the region's answer", () -> "Sorry, No Result Found ".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.id.searchFragment, destination());
        } finally {
            StandInServer.setCountry("127.0.0.1", "US");
        }
    }
}
