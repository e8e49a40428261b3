package com.drasazo.music_downloader.BottomFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.RetrofitViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Home (slider and lists), See all / Countries, Albums/Artists and the region check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFragmentTest {

    /**
     * Compared with equals against the latest toast's text, so the trailing space is part of the
     * match.
     */
    private static final String SORRY = "Sorry, No Result Found ";
    private MainActivity activity;

    @After
    public void allowRegion() {
        StandInServer.setCountry("127.0.0.1", "US");
    }

    @Test
    public void slideTapSearchesItsGenreInTheServerTabs() {
        startAndWaitForLists();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The dot count follows the page count, and only the dot at the pager's current item
        // carries colorPrimaryDark.
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = activity.findViewById(R.id.dotLayout);
        assertEquals(3, dots.getChildCount());
        assertEquals(activity.getColor(R.color.colorPrimaryDark),
                ((TextView) dots.getChildAt(pager.getCurrentItem())).getCurrentTextColor());

        // click climbs from the Rock text to the nearest ancestor that holds a foregroundImage
        // view and taps that.
        click("Rock", R.id.foregroundImage);
        at(R.id.serverTabsFragment);
        assertEquals("Rock", pref(R.string.pref_search_txt));
    }

    @Test
    public void homeListsFillFromTheCategoryApi() {
        startAndWaitForLists();
        ViewGroup groups = activity.findViewById(R.id.recyclerView_group);
        String[] names = {"Top Countries", "Albums", "Artists"};
        // The first three children of the group list are the categories in this order, each
        // listing five items.
        for (int i = 0; i < 3; i++) {
            View group = groups.getChildAt(i);
            assertEquals(names[i], ((TextView) group.findViewById(R.id.category_name_txt)).getText().toString());
            RecyclerView list = group.findViewById(R.id.group_recylerView);
            assertEquals(5, list.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, find("Brazil").getVisibility());
    }

    @Test
    public void blockedIpRegionShowsNoResult() {
        // Set before start, so the first region check on Home already sees IN.
        StandInServer.setCountry("127.0.0.1", "IN");
        activity = AppRunner.start();
        AppRunner.waitFor("the no-result toast", () -> SORRY.equals(ShadowToast.getTextOfLatestToast()));
        // find returns null when no text view in the shown fragment reads USA, so the lists stayed
        // empty.
        assertNull(find("USA"));
    }

    @Test
    @Config(qualifiers = "ja-rJP-w360dp-h640dp")
    public void blockedLocaleRegionShowsNoResult() {
        activity = AppRunner.start();
        AppRunner.waitFor("the no-result toast", () -> SORRY.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("USA"));
    }

    @Test
    public void blockedNetworkRegionShowsNoResultInSeeAll() {
        startAndWaitForLists();
        // Changed only after Home has loaded, so just the See all screen's region check sees hk.
        shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("hk");
        clickSeeAll(0);
        at(R.id.seeAllCountriesFragment);
        AppRunner.waitFor("the no-result toast", () -> SORRY.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("Canada"));
    }

    @Test
    public void seeAllCountriesThenACountryThenASongOpensTheServerTabs() {
        startAndWaitForLists();
        clickSeeAll(0);
        at(R.id.seeAllCountriesFragment);
        waitForText("Canada");
        // The title view of the shown fragment carries the category name.
        assertEquals("Top Countries", text(R.id.title));

        click("Canada", R.id.main_cArd);
        at(R.id.countriesFragment);
        waitForText("Maple Road");
        assertEquals("Canada", text(R.id.title));

        // Back shows all countries again, not the tapped one; then Canada once more.
        activity.onBackPressed();
        at(R.id.seeAllCountriesFragment);
        waitForText("Brazil");
        // Read from the action bar after back, so the category title must have been restored
        // rather than left as Canada.
        assertEquals("Top Countries", activity.getSupportActionBar().getTitle().toString());
        click("Canada", R.id.main_cArd);
        at(R.id.countriesFragment);
        waitForText("Maple Road");

        click("Maple Road", R.id.main_cArd);
        at(R.id.serverTabsFragment);
        assertEquals("Maple Road", pref(R.string.pref_search_txt));
        // The country's list observer left with its view.
        assertFalse(ViewModelProviders.of(activity).get(RetrofitViewModel.class).getResponse().hasObservers());

        // Back from the tabs to the country; its back button returns to See all, and that one home.
        activity.onBackPressed();
        at(R.id.countriesFragment);
        // The fragment's own back view is used here, not the system back; each press goes up one
        // level.
        view(R.id.back).performClick();
        at(R.id.seeAllCountriesFragment);
        view(R.id.back).performClick();
        at(R.id.bottom_home);
    }

    @Test
    public void albumsAndArtistsOpenTheServerTabs() {
        startAndWaitForLists();
        // Artists are tapped by their image next to the name; albums further on are tapped by
        // their card.
        click("MC Dawson", R.id.artist_img);
        at(R.id.serverTabsFragment);
        assertEquals("MC Dawson", pref(R.string.pref_search_txt));

        activity.onBackPressed();
        waitForText("Brazil");
        // Group 1 is Albums, so See all opens albumsArtistsFragment titled Albums.
        clickSeeAll(1);
        at(R.id.albumsArtistsFragment);
        assertEquals("Albums", text(R.id.title));
        waitForText("Winter Preludes");
        click("Winter Preludes", R.id.main_cArd);
        at(R.id.serverTabsFragment);
        assertEquals("Winter Preludes", pref(R.string.pref_search_txt));

        activity.onBackPressed();
        at(R.id.albumsArtistsFragment);
        view(R.id.back).performClick();
        at(R.id.bottom_home);
    }

    /**
     * Brazil and MC Dawson sit in different home groups; waiting for both means both lists have
     * filled.
     */
    private void startAndWaitForLists() {
        activity = AppRunner.start();
        waitForText("Brazil");
        waitForText("MC Dawson");
    }

    private void clickSeeAll(int group) {
        ViewGroup groups = activity.findViewById(R.id.recyclerView_group);
        groups.getChildAt(group).findViewById(R.id.see_all_txt).performClick();
        // Drains the main looper so the work the click posted has run before the caller checks
        // anything.
        AppRunner.idle();
    }

    private void at(int destination) {
        // The resource entry name goes into the timeout message so a failure names the expected
        // destination.
        AppRunner.waitFor("destination " + activity.getResources().getResourceEntryName(destination),
                () -> AppRunner.nav(activity).getCurrentDestination().getId() == destination);
        // One more idle after the destination changes lets queued main-looper work for the new
        // fragment run before its views are searched.
        AppRunner.idle();
    }

    private void waitForText(String text) {
        AppRunner.waitFor(text, () -> find(text) != null);
    }

    /** Clicks the view with the id that holds (or sits next to) the text. */
    private void click(String text, int id) {
        // Precondition: the text is shown and some ancestor of it holds a view with the id; the
        // first such ancestor, nearest first, is the one clicked.
        for (View v = find(text); ; v = (View) v.getParent()) {
            View target = v.findViewById(id);
            if (target != null) {
                target.performClick();
                AppRunner.idle();
                return;
            }
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The view of the fragment shown. */
    private View shown() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the destination on screen, so lookups
        // search only its view, not the toolbar or bottom bar.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private View view(int id) {
        return shown().findViewById(id);
    }

    /**
     * The key is the resource's string; the result is null when nothing has been saved under it.
     */
    private String pref(int key) {
        return SharedPreferencesManager.getSomeStringValue(activity, activity.getString(key));
    }

    private TextView find(String text) {
        return find(shown(), text);
    }

    /**
     * Depth-first in child order; the first TextView whose whole text matches wins, so a duplicate
     * label later in the tree is never returned.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
