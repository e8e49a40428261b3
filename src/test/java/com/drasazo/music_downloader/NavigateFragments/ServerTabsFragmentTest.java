/*
 * Drives the server tabs screen under Robolectric. open() stores the query and the HOME origin in
 * shared preferences, builds three view models in the activity's store, and navigates with the
 * query as the SEARCHED argument. Tab tests then move the ViewPager2 to one page. They wait until
 * that page's RecyclerView has both adapter items and laid-out rows, then check paging, stream
 * URLs, row texts, ad counters, the queued media and observer cleanup. Waiting is done by
 * conditions polled through AppRunner.waitFor rather than fixed delays, so each check runs only on
 * a list that has loaded.
 */
package com.drasazo.music_downloader.NavigateFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerFiveAdapter;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerFourAdapter;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerOneAdapter;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerSixAdapter;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerThreeAdapter;
import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;
import com.drasazo.music_downloader.Models.RetrofitModels.Server5Res.Server_five_res_ser;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.ServersFragments.ServerFourFragment;
import com.drasazo.music_downloader.ServersFragments.ServerOneFragment;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ServerFourViewModel;
import com.drasazo.music_downloader.ViewModels.ServerOneViewModel;
import com.drasazo.music_downloader.ViewModels.ServerTwoViewModel;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer1;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer2;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer4;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerTabsFragmentTest {

    /** The stand-in has 20 songs with an "e": two pages of ten for servers one and two. */
    private static final String QUERY = "e";
    /**
     * Indexed by pager position, so tab(i) reads LISTS[i]. The ids do not follow the tab titles
     * one to one: position 4, titled SERVER 5 in the first test, holds recycler_server_6, and
     * position 2 holds recycler_server_3, whose adapter is a ServerFourAdapter.
     */
    private static final int[] LISTS = {R.id.recycler_server_1, R.id.recycler_server_2, R.id.recycler_server_3, R.id.recycler_server_4, R.id.recycler_server_6};
    /**
     * Set by open(). JUnit builds a new test object for each test method, so no activity carries
     * over between tests.
     */
    private MainActivity activity;

    /** Opens the server tabs as a home tap does: search text stored, view models made, origin HOME. */
    private void open() {
        activity = AppRunner.start();
        // Written before navigate(), so anything the screen reads from these preferences while it
        // is created already sees the query and the HOME origin.
        SharedPreferencesManager.setSomeStringValue(activity, activity.getString(R.string.pref_search_txt), QUERY);
        SharedPreferencesManager.setSomeStringValue(activity, activity.getString(R.string.pref_from_country), "HOME");
        // get() creates each view model in the activity's ViewModelStore with the query. A later
        // get() of the same class from that store returns this instance, not a newly made one.
        ViewModelProviders.of(activity, new ViewModelFactoryServer1(activity.getApplication(), QUERY)).get(ServerOneViewModel.class);
        ViewModelProviders.of(activity, new ViewModelFactoryServer2(activity.getApplication(), QUERY)).get(ServerTwoViewModel.class);
        ViewModelProviders.of(activity, new ViewModelFactoryServer4(activity.getApplication(), QUERY)).get(ServerFourViewModel.class);
        Bundle bundle = new Bundle();
        bundle.putString("SEARCHED", QUERY);
        // The SEARCHED argument carries the same query that the preferences hold.
        AppRunner.nav(activity).navigate(R.id.serverTabsFragment, bundle);
        // Runs the posted navigation and fragment work, so the tabs exist before open() returns.
        AppRunner.idle();
    }

    /**
     * Opens the screen and jumps to page i without animation. It then waits until the list has
     * both items and at least one laid-out child, because callers read getChildAt(0) at once.
     */
    private RecyclerView tab(int i) {
        open();
        ((ViewPager2) activity.findViewById(R.id.tabPager)).setCurrentItem(i, false);
        AppRunner.idle();
        RecyclerView list = activity.findViewById(LISTS[i]);
        AppRunner.waitFor("tab " + i, () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the first laid-out row, which is adapter position 0 only while the list is unscrolled.
     */
    private static String firstName(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString();
    }

    /**
     * Each poll scrolls to the last loaded item so that the paged list can load more. The wait
     * holds only when the count equals rows exactly, so a count that overshoots never passes.
     */
    private static void scrollUntil(RecyclerView list, int rows) {
        AppRunner.waitFor(rows + " rows", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    private static String mp3(Object id) {
        return "http://files.example/songs/" + id + ".mp3";
    }

    @Test
    public void searchBoxSuggestsAndBackReturnsWhereTheSearchCameFrom() {
        open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("SERVER 5", tabs.getTabAt(4).getText());
        SearchView search = activity.findViewById(R.id.searchView);
        AutoCompleteTextView box = search.findViewById(R.id.search_src_text);
        // The search box starts with the query that open() passed in.
        assertEquals(QUERY, box.getText().toString());

        // false changes the text without submitting it, so the suggestion path runs rather than a
        // search.
        search.setQuery("rai", false);
        // Moves the paused main looper 300 ms ahead, so delayed work posted for the typed text can
        // run before the adapter is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRunner.waitFor("suggestions", () -> box.getAdapter().getCount() > 0);
        assertEquals("Rainy Thames Morning", box.getAdapter().getItem(0));

        // Back should lead to the destination named by the origin preference; HOME here means
        // bottom_home.
        activity.findViewById(R.id.back).performClick();
        AppRunner.idle();
        assertEquals(R.id.bottom_home, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void serverOnePagesOnScroll() {
        RecyclerView list = tab(0);
        // The expected text is the first 18 characters of the full title plus "...", e.g. "Rainy
        // Thames Morning" becomes "Rainy Thames Morni...".
        assertEquals("Rainy Thames Morni...", firstName(list));
        scrollUntil(list, 20);
    }

    @Test
    public void serverTwoPagesOnScroll() {
        RecyclerView list = tab(1);
        assertEquals("Rainy Thames Morni...", firstName(list));
        scrollUntil(list, 20);
    }

    @Test
    public void serverThreeTabPagesOnScrollWithEachStreamUrl() {
        RecyclerView list = tab(2);
        scrollUntil(list, 20);
        ServerFourAdapter adapter = (ServerFourAdapter) list.getAdapter();
        assertEquals("Rainy Thames Morning", adapter.getDataRes(0).getMusic_title());
        // Polled rather than asserted at once, so the first item's file_uri may fill in after the
        // row is shown.
        AppRunner.waitFor("stream url", () -> mp3(1).equals(adapter.getDataRes(0).getFile_uri()));
    }

    /** Server 4's list is told of each row its adapter holds: counted from the view's creation, before any reply. */
    @Test
    public void serverFourTabListsEachSongWithItsStreamUrl() {
        open();
        // A one-element array lets the anonymous observer add to a count held by the test method.
        int[] announced = {0};
        // Registered before the page is selected, with recursive true so fragments in child
        // managers are reported too. The observer therefore sits on the adapter from view
        // creation, before any items arrive.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof ServerFourFragment) {
                    ((RecyclerView) v.findViewById(R.id.recycler_server_4)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(int start, int count) {
                            // Sums every inserted range, e.g. inserts of 10 and 10 make 20.
                            // Removals and changes are not counted.
                            announced[0] += count;
                        }
                    });
                }
            }
        }, true);
        ((ViewPager2) activity.findViewById(R.id.tabPager)).setCurrentItem(3, false);
        AppRunner.idle();
        // On this page the list's adapter is a ServerThreeAdapter.
        ServerThreeAdapter adapter = (ServerThreeAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_server_4)).getAdapter();
        AppRunner.waitFor("20 songs", () -> adapter.getItemCount() == 20);
        // Both waits must pass: the adapter holding 20 songs is not enough unless the list was
        // also told of all 20 inserts.
        AppRunner.waitFor("20 rows announced", () -> announced[0] == 20);
        for (int i = 0; i < 20; i++) {
            Music3Data song = adapter.getData(i);
            // Each URL comes from that song's own id, so a URL swapped between rows fails here.
            assertEquals(mp3(song.getId()), song.getSong_url());
        }
    }

    @Test
    public void serverSixTabListsTheSearchPage() {
        RecyclerView list = tab(4);
        ServerSixAdapter adapter = (ServerSixAdapter) list.getAdapter();
        // No scrolling is done, yet all 20 items are expected at once, unlike the paged tabs.
        assertEquals(20, adapter.getItemCount());
        assertEquals("Rainy Thames Morning", adapter.getData(0).getSong_name());
        assertEquals(mp3(1), adapter.getData(0).getSong_url());
    }

    @Test
    public void blockedWordShowsNoResult() {
        open();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("move on", true);
        AppRunner.idle();
        // The toast text is a fixed message followed by the query as typed.
        assertEquals("No, Result Found move on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyFifthPlayAndEveryThirdDownloadResetTheirAdCounter() {
        // The same first row is clicked repeatedly. Play taps and download taps each keep their
        // own preference, so the download count starts at 1 after the five play taps.
        View row = tab(0).getChildAt(0);
        for (int count : new int[] {1, 2, 3, 4, 0}) {
            row.findViewById(R.id.main_cArd).performClick();
            assertEquals(count, SharedPreferencesManager.getSomeIntValue(activity, activity.getString(R.string.pref_add)));
        }
        for (int count : new int[] {1, 2, 0}) {
            row.findViewById(R.id.download_btn).performClick();
            assertEquals(count, SharedPreferencesManager.getSomeIntValue(activity, activity.getString(R.string.pref_add_download)));
        }
    }

    /** No consent screen exists, so the ad networks are not told the user consented. */
    @Test
    public void adConsentIsNotRecordedAsGivenWithoutAUserChoice() {
        open();
        // Read right after open(), so any consent recorded during start-up or screen creation
        // would show here.
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    /** One scroll past a screen: the queue a tap hands the player is the rows now on screen. */
    @Test
    public void serverOneQueuesTheRowsOnScreenAfterAFarScroll() {
        RecyclerView list = tab(0);
        ServerOneAdapter adapter = (ServerOneAdapter) list.getAdapter();
        // Scrolling far past the content stops at the end of the loaded rows, so the visible
        // window sits at the list's end.
        list.scrollBy(0, 100_000);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        List<String> expected = new ArrayList<>();
        // The window runs from the first visible position for childCount rows, capped at the item
        // count.
        for (int i = first; i < Math.min(first + layout.getChildCount(), adapter.getItemCount()); i++) {
            expected.add(adapter.getDataRes(i).getSong_id());
        }
        List<String> queued = new ArrayList<>();
        // f0 is the tag that ViewPager2's FragmentStateAdapter gives the page at position 0. The
        // fragment's media list is what a tap hands to the player.
        for (MediaMetadataCompat media : ((ServerOneFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).getmMediaList()) {
            queued.add(media.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        }
        // Compared as ordered lists, so the ids must also follow the on-screen order.
        assertEquals(expected, queued);
    }

    /** A row bound again to a song without name or artist shows so, not the earlier row's texts. */
    @Test
    public void serverOneRowWithoutNameOrArtistShowsSo() {
        RecyclerView list = tab(0);
        ServerOneAdapter adapter = (ServerOneAdapter) list.getAdapter();
        // The name is emptied and the artist set to null, covering both empty and null inputs.
        adapter.getDataRes(0).setSong_name("");
        adapter.getDataRes(0).setArtist_name(null);
        // With a payload, the same view holder is bound again. Any text the bind does not set
        // would keep the earlier row's value.
        adapter.notifyItemChanged(0, "texts");
        AppRunner.idle();
        assertEquals("No song name found", firstName(list));
        assertEquals("No Artist found", ((TextView) list.getChildAt(0).findViewById(R.id.artist_name)).getText().toString());
    }

    /** Leaving the tab until the pager drops its page takes the list's observer away with it. */
    @Test
    public void serverOneTabDroppedByThePagerLeavesNoObserver() {
        tab(0);
        ViewPager2 pager = activity.findViewById(R.id.tabPager);
        // Stepping one page at a time to the last page moves page 0 outside the pager's kept
        // range, so its fragment is removed.
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i, false);
            AppRunner.idle();
        }
        AppRunner.waitFor("page 0 dropped", () -> activity.getSupportFragmentManager().findFragmentByTag("f0") == null);
        // The view model is read through a static field on its factory. Its LiveData must have no
        // observers once the page's view is gone.
        assertFalse(ViewModelFactoryServer1.serverOneViewModel.itemPagedListOthers.hasObservers());
    }

    /** A refreshed list of the same songs replaces the shown one, rows never bound (no stream url yet) included. */
    @Test
    public void serverThreeTabTakesARefreshedListOfTheSameSongs() {
        RecyclerView list = tab(2);
        ServerFourAdapter adapter = (ServerFourAdapter) list.getAdapter();
        // The shown PagedList is kept so it can be compared by identity later.
        PagedList<MusicList> shown = adapter.getCurrentList();
        // Invalidating the data source makes the LiveData-backed paging build a new PagedList.
        shown.getDataSource().invalidate();
        AppRunner.waitFor("the refreshed list shown", () -> {
            PagedList<MusicList> current = adapter.getCurrentList();
            // Holds only when the adapter shows a different list object and that object is the one
            // the view model's LiveData now holds.
            return current != shown && current == ViewModelFactoryServer4.serverFourViewModel.itemPagedListOthers.getValue();
        });
    }

    /** A new list whose songs have no image or name (which the rows show) replaces the old one. */
    @Test
    public void serverFiveListTakesANewListOfSongsWithoutImageOrName() {
        ServerFiveAdapter adapter = new ServerFiveAdapter(RuntimeEnvironment.getApplication());
        // The two songs share artist and URL, with null in the second and fifth constructor
        // arguments. Only the first argument differs.
        adapter.submitList(Arrays.asList(new Server_five_res_ser("1", null, "Ada Fenwick", mp3(3), null)));
        List<Server_five_res_ser> next = Arrays.asList(new Server_five_res_ser("2", null, "Ada Fenwick", mp3(3), null));
        adapter.submitList(next);
        // Polled, because ListAdapter's submitList diffs on a background thread before it swaps
        // the list in. equals compares the lists element by element.
        AppRunner.waitFor("the new list", () -> adapter.getCurrentList().equals(next));
    }
}
