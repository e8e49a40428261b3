/*
 * Builds the home tab: a three-page image slider with dot indicators sits above a vertical list of
 * three groups (top countries, albums, artists), and the groups are filled from the server.
 * onCreateView calls initWidgets, which creates the group lists and GroupAdapter, starts an IP
 * lookup and builds the slide data. When the lookup's region check passes, GetHomeData queues
 * three Retrofit calls, and each appends into a list that GroupAdapter shares and then notifies
 * it. Every click handler repeats the same region check; when it passes, it stores a search text
 * or category in SharedPreferencesManager, creates three server ViewModels at activity scope and
 * navigates away from bottom_home. onDestroyView drops the views, lists and clients, and onResume
 * and onCreateView restore the toolbar title.
 */
package com.drasazo.music_downloader.BottomFragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.drasazo.music_downloader.Adapters.RecyclerViewAdapters.AlbumsAdapter;
import com.drasazo.music_downloader.Adapters.RecyclerViewAdapters.ArtistsAdapter;
import com.drasazo.music_downloader.Adapters.RecyclerViewAdapters.GroupAdapter;
import com.drasazo.music_downloader.Adapters.ViewPagerAdapters.SlideAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.Albums;
import com.drasazo.music_downloader.Models.Artists;
import com.drasazo.music_downloader.Models.Group;
import com.drasazo.music_downloader.Models.ItemObj;
import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.Models.TrendingSongs;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.RetrofitUtils.RetrofitClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.Utils.ZoomOutPageTransformer;
import com.drasazo.music_downloader.ViewModels.ServerFourViewModel;
import com.drasazo.music_downloader.ViewModels.ServerOneViewModel;
import com.drasazo.music_downloader.ViewModels.ServerTwoViewModel;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer1;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer2;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer4;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its fields are shared between lifecycle callbacks and Retrofit callbacks that can arrive after
 * onDestroyView. For that reason most asynchronous code null-checks fields or catches
 * NullPointerException instead of assuming the view still exists.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private View view;
    private ViewPager viewPager;
    private SlideAdapter slideAdapter;
    private LinearLayout layoutDot;
    /**
     * Rebuilt from scratch by addDot on every page change, with one TextView per slide, so its
     * length always equals the slide count at that moment.
     */
    private TextView[] dotstv;
    private Mp3Downloader mp3Downloader;
    private IpRetroClient ipRetroClient;
    /**
     * Country code from the IP lookup response. It stays null until an IpModel body arrives, is
     * overwritten on each later lookup and is reset to null in onDestroyView.
     */
    private String country_code;
    /**
     * Holds the most recent task so onDestroyView can cancel it; each successful home lookup
     * replaces it with a new instance.
     */
    private GetHomeData getHomeData;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private GroupAdapter groupAdapter;
    /**
     * GroupAdapter receives these four lists by reference in initSongsData, and GetHomeData's
     * callbacks append to the last three before calling notifyDataSetChanged. The callbacks
     * therefore have to write into the very instances the adapter was built with, not into fresh
     * lists.
     */
    private ArrayList<Group> groupArrayList;
    private ArrayList<TrendingSongs> trendingSongsArrayList;
    private ArrayList<Albums> albumsArrayList;
    private ArrayList<Artists> artistsArrayList;
    private RetrofitClient retrofitClient;
    private IMainActivity iMainActivity;
    /**
     * All three are requested with the activity as owner, so the ViewModelProvider returns any
     * instance already stored for that activity. The factory, and the search text passed to it, is
     * only used when no instance of that class exists there yet.
     */
    private ServerOneViewModel serverOneViewModel;
    private ServerTwoViewModel serverTwoViewModel;
    private ServerFourViewModel serverFourViewModel;
    /**
     * countrycode comes from TelephonyManager.getNetworkCountryIso, which is documented as
     * lowercase (e.g. "us"). locale is the country of the resource configuration, usually
     * uppercase (e.g. "US"). Both are set only in onCreate and stay null if that lookup throws.
     */
    String countrycode , locale ;
    /**
     * Filled with three slides by initSliderData. Its size decides how many dots addDot draws and
     * which positions are valid.
     */
    private ArrayList<ItemObj> slideArrayList;
    private RelativeLayout parent;
    private LottieAnimationView lottieAnimationView;
    /**
     * Found in onCreateView before initWidgets, because initSongsData passes it into GroupAdapter
     * and every click handler navigates with it.
     */
    private NavController navController;
    /**
     * onAttach runs before this, so iMainActivity is already set when the title is applied here.
     * Only this method reads locale and countrycode from the device, and the region checks in the
     * click handlers and the IP callbacks depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Would throw NullPointerException if onAttach had stored null, because this call is not
        // guarded the way the one in onCreateView is.
        iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.home));

        try {
            locale = getResources().getConfiguration().locale.getCountry();

            // getSystemService returns null on a device without the telephony service, which makes
            // getNetworkCountryIso throw. The catch below then leaves countrycode null, while
            // locale is already assigned by that point.
            TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            countrycode = manager.getNetworkCountryIso();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the slider and the group list. initWidgets fills slideArrayList, so it must run before
     * the SlideAdapter is created and before addDot reads slideArrayList.size().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // OutOfMemoryError while inflating is caught and printed. Every later step in this
            // method reads view or fields found through it, so they depend on inflation having
            // worked.
            view = inflater.inflate(R.layout.fragment_home, container, false);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        // Created before initWidgets because initSongsData only starts the IP lookup and data load
        // when both mp3Downloader and ipRetroClient are non-null.
        mp3Downloader=new Mp3Downloader();
        ipRetroClient=new IpRetroClient();
        // Guarded because onDestroyView sets iMainActivity to null. When the view is recreated
        // from the back stack, this method runs again without onAttach or onCreate, so the field
        // can still be null here.
        if (iMainActivity != null) {
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.home));
        }

        lottieAnimationView=view.findViewById(R.id.animation_view);
        // Looked up from the activity's nav host, not from this fragment's view. It must exist
        // before initWidgets, which hands it to GroupAdapter.
        navController= Navigation.findNavController(getActivity(),R.id.nav_host_fragment);
        // Must run before the adapter line below, because initWidgets is what fills
        // slideArrayList. It also builds the group RecyclerView and may start the IP lookup.
        initWidgets(view);

        // The adapter receives the same slideArrayList instance that onImageClick later reads
        // titles from, so a position from the adapter indexes that list directly.
        slideAdapter = new SlideAdapter(getActivity(), slideArrayList);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer(true));
        viewPager.setNestedScrollingEnabled(true);
        viewPager.setAdapter(slideAdapter);
        // Starts on the middle of the three slides (index 1, "Rock"), so one neighbour is visible
        // on each side. addDot(getCurrentItem()) at the end of this method then highlights dot 1.
        viewPager.setCurrentItem(1);
        // With only three pages, a limit of 3 covers both neighbours of any page, so the ViewPager
        // keeps every slide built instead of recreating it on each swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen._10sdp));
        viewPager.setClipChildren(false);
        slideAdapter.setOnItemClickListener(new SlideAdapter.OnItemClickListener() {
            // Region-checks the slide's title before using it as a search. Unlike the item
            // handlers below, it does not start a new IP lookup; it reuses whatever country_code
            // the last lookup stored.
            @Override
            public void onImageClick(int position) {
                // The title is the text given in initSliderData, e.g. position 0 gives "Hip Hop",
                // and it becomes the search text.
                final String txt_search = slideArrayList.get(position).getTitle();
                try {
                    // mp3Downloader is null after onDestroyView, so a click that arrives then
                    // falls through and does nothing.
                    if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
                        // True when the IP result is exactly RU, IN, JP or HK, or when the network
                        // ISO or configuration country contains one of those codes in either case.
                        // For example, country_code "US", countrycode "us" and locale "US" match
                        // nothing, so the else branch runs, while countrycode "in" alone is enough
                        // to show the toast. If country_code is still null because no IP body has
                        // arrived yet, contentEquals throws and the outer catch ends the click.
                        if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN"))
                                || (country_code.contentEquals("JP")) || (country_code.contentEquals("HK")) ||
                                (countrycode.contains("in")) || (countrycode.contains("IN"))
                                || (locale.contains("IN")) || (locale.contains("in")) ||
                                (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                || (locale.contains("RU")) || (locale.contains("ru")) ||
                                (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                || (locale.contains("JP")) || (locale.contains("jp")) ||
                                (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                || (locale.contains("HK")) || (locale.contains("hk"))) {

                            Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                        } else {
                            // The search text is written to preferences and also passed to each
                            // factory below. The preference copy is the one that still holds the
                            // new text when the ViewModels already existed for this activity.
                            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), txt_search);
                            // These three calls run in a fixed order with the same text. Each
                            // returns an existing activity-scoped instance if there is one, so
                            // only the first search in an activity's life reaches the factories.
                            serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), txt_search)).get(ServerOneViewModel.class);
                            serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), txt_search)).get(ServerTwoViewModel.class);
                            serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), txt_search)).get(ServerFourViewModel.class);

                            // Records HOME as the origin under pref_from_country, set just before
                            // navigating so it is in place when the server tabs screen is created.
                            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "HOME");
                            try {
                                // Navigating only while the current destination is bottom_home
                                // stops a second fast click from calling this action from the
                                // server tabs screen, where navigate would not find it. A null
                                // current destination throws here and is caught.
                                if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                    navController.navigate(R.id.action_bottom_home_to_serverTabsFragment);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection rebuilds all dots and recolours the one for the new page, e.g.
                // swiping from "Rock" to "Classical" calls addDot(2).
                addDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener was added after setCurrentItem(1), so it never saw that change. This call
        // draws the initial dots to match the starting page.
        addDot(viewPager.getCurrentItem());
        return view;
    }

    /**
     * The order matters here. setAdapter reads view to find the RecyclerView, builds the groups
     * and GroupAdapter, and may start the IP lookup. initSliderData then builds slideArrayList,
     * which onCreateView uses right after this returns.
     */
    private void initWidgets(View view) {
        /*ViewPager Widgets Initializer*/
        viewPager = view.findViewById(R.id.view_pager);
        layoutDot = view.findViewById(R.id.dotLayout);
        setAdapter();
        initSliderData();
    }

    /**
     * Rebuilds every dot on each page change and highlights the one at position. position must be
     * below slideArrayList.size(), or the array index throws. For example, with three slides the
     * valid values are 0 to 2.
     */
    public void addDot(int position) {
        // A new array sized to the current slides is made each call. removeAllViews drops the dots
        // from the previous call so they do not pile up in the layout.
        dotstv = new TextView[slideArrayList.size()];
        layoutDot.removeAllViews();
        for (int i = 0; i < dotstv.length; i++) {
            dotstv[i] = new TextView(getActivity());
            // Every dot shows the same HTML character entity at 15sp in light grey. Only the
            // colour set after the loop distinguishes the current page.
            dotstv[i].setText(Html.fromHtml("&#9678;"));
            dotstv[i].setTextSize(15);
            dotstv[i].setTextColor(getResources().getColor(R.color.light_grey));
            layoutDot.addView(dotstv[i]);
        }
        // Set after the loop so it overrides the grey that every dot received, leaving exactly one
        // dot in the dark colour.
        dotstv[position].setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Reads the RecyclerView from the view field rather than the initWidgets parameter, so it
     * needs onCreateView to have assigned view first. initGroupData must come before initSongsData
     * because GroupAdapter is built with groupArrayList.
     */
    private void setAdapter() {
        recyclerView = view.findViewById(R.id.recyclerView_group);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        initGroupData();
        initSongsData();

    }

    /**
     * Three fixed rows. onSeeAllClick matches each category name here with contentEquals, so a
     * renamed string would stop its see-all branch from running.
     */
    private void initGroupData() {
        groupArrayList = new ArrayList<>();
        groupArrayList.add(new Group("Top Countries", "See all", "RECYCLER_VIEW"));
        groupArrayList.add(new Group("Albums", "See all", "RECYCLER_VIEW"));
        groupArrayList.add(new Group("Artists", "See all", "RECYCLER_VIEW"));
    }

    /**
     * Hands empty lists to GroupAdapter, runs the IP lookup whose callback decides whether
     * GetHomeData loads them, and registers the listeners for the group rows and the nested album
     * and artist adapters.
     */
    private void initSongsData() {
        trendingSongsArrayList = new ArrayList<>();
        albumsArrayList = new ArrayList<>();
        artistsArrayList = new ArrayList<>();
        // Built before any data arrives, so the rows first show empty content and fill in as each
        // GetHomeData callback appends and notifies.
        groupAdapter = new GroupAdapter(getActivity(), groupArrayList,
                trendingSongsArrayList, albumsArrayList, artistsArrayList, navController);
        recyclerView.setAdapter(groupAdapter);
        if (mp3Downloader != null) {
            if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                try {
                    if(ipRetroClient!=null) {
                        // The lookup is asynchronous. Its response sets country_code, which the
                        // region check right after it reads, so loading the home data always waits
                        // for this response. On failure the callback does nothing and the three
                        // lists stay empty.
                        Call<IpModel> call = ipRetroClient.getApi().getIp();
                        call.enqueue(new Callback<IpModel>() {
                            @Override
                            public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                try {
                                    IpModel ipModel = response.body();
                                    if (ipModel != null) {
                                        // A null body leaves country_code as it was, which is null
                                        // on a first load. In that case the check below throws
                                        // NullPointerException, the catch absorbs it and
                                        // GetHomeData is not started.
                                        country_code = ipModel.getCountryCode();
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Same region rule as the click handlers, but it uses equals
                                    // on country_code. For these fixed two-letter codes, equals
                                    // and contentEquals give the same result.
                                    if ((country_code.equals("RU")) || (country_code.equals("IN"))
                                            || (country_code.equals("JP")) || (country_code.equals("HK"))
                                            || (countrycode.contains("in")) || (countrycode.contains("IN"))
                                            || (locale.contains("IN")) || (locale.contains("in")) ||
                                            (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                            || (locale.contains("RU")) || (locale.contains("ru")) ||
                                            (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                            || (locale.contains("JP")) || (locale.contains("jp")) ||
                                            (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                            || (locale.contains("HK")) || (locale.contains("hk"))) {
                                        Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();

                                    } else {

                                        // A new task is created for each passing lookup, since an
                                        // AsyncTask instance can only be executed once. The field
                                        // keeps it so onDestroyView can cancel it.
                                        getHomeData = new GetHomeData();
                                        getHomeData.execute();
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<IpModel> call, Throwable t) {

                            }
                        });
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }
        groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onSeeAllClick(int pos) {
                Bundle bundle = new Bundle();
                String comingFromName = groupArrayList.get(pos).getCat_name();
                // Each see-all branch writes three preferences before navigating: a parent id
                // constant, a source label and the origin HOME. Nothing is written when the
                // network check fails.
                if (comingFromName.contentEquals("Top Countries")) {
                    if (mp3Downloader != null) {
                        if (mp3Downloader.isNetWorkAvailable(getContext())) {
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_parent_id), Constants.EXPLORE_TRENDINGS);
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from), "Top Countries");
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from_coming_val), "HOME");
                            try {
                                if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                    // Top Countries has its own destination. Albums and Artists
                                    // both navigate to albumsArtistsFragment, and only the
                                    // pref_parent_id and pref_from values written just before tell
                                    // them apart.
                                    navController.navigate(R.id.action_bottom_home_to_seeAllCountriesFragment2);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (comingFromName.contentEquals("Albums")) {
                    if (mp3Downloader != null) {
                        if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_parent_id), Constants.EXPLORE_ALBUMS);
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from), "Albums");
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from_coming_val), "HOME");
                            try {
                                if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                    navController.navigate(R.id.action_bottom_home_to_albumsArtistsFragment);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (comingFromName.contentEquals("Artists")) {
                    if (mp3Downloader != null) {
                        if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_parent_id), Constants.EXPLORE_ARTISTS);
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from), "Artists");
                            SharedPreferencesManager.setSomeStringValue(getContext(),
                                    getResources().getString(R.string.pref_from_coming_val), "HOME");
                            try {
                                if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                    navController.navigate(R.id.action_bottom_home_to_albumsArtistsFragment);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Unlike the album and artist handlers, this one does no region check or IP lookup. It
            // stores the country item's id and name and goes to the countries screen.
            @Override
            public void onTrendingItemClicked(TrendingSongs trendingSongs) {
                // The id was set in GetHomeData from Constants for five exact names. For any other
                // name setId was never called, so the value is whatever TrendingSongs holds by
                // default.
                final String country_id = trendingSongs.getId();
                if (mp3Downloader != null) {
                    if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                        SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_parent_id), country_id);
                        // The item's display name, e.g. "Brazil", is stored under pref_from as the
                        // label for the next screen.
                        SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from),trendingSongs.getSong_name());
                        SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_coming_val), "HOME");
                        try {
                            if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                navController.navigate(R.id.action_bottom_home_to_countriesFragment);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Starts a fresh IP lookup on each click, so country_code is refreshed before the
            // region check. The album's getSong_name value becomes the search text only inside the
            // response callback.
            @Override
            public void onAlbumItemClicked(Albums albums) {
                if (mp3Downloader != null) {
                    if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                        try {
                            if(ipRetroClient!=null) {
                                Call<IpModel> call = ipRetroClient.getApi().getIp();
                                call.enqueue(new Callback<IpModel>() {
                                    @Override
                                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                        try {
                                            IpModel ipModel = response.body();
                                            if (ipModel != null) {
                                                // A null body keeps the previous country_code, so a
                                                // click can still pass using the result of an
                                                // earlier lookup.
                                                country_code = ipModel.getCountryCode();
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN"))
                                                    || (country_code.contentEquals("JP")) || (country_code.contentEquals("HK")) ||
                                                    (countrycode.contains("in")) || (countrycode.contains("IN"))
                                                    || (locale.contains("IN")) || (locale.contains("in")) ||
                                                    (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                                    || (locale.contains("RU")) || (locale.contains("ru")) ||
                                                    (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                                    || (locale.contains("JP")) || (locale.contains("jp")) ||
                                                    (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                                    || (locale.contains("HK")) || (locale.contains("hk"))) {

                                                Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                            } else {
                                                final String txt_search = albums.getSong_name();
                                                // Unlike the other handlers, this one writes the
                                                // preference through getActivity() instead of
                                                // getContext(). Both resolve to the host while the
                                                // fragment is attached.
                                                SharedPreferencesManager.setSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt), txt_search);
                                                try {
                                                    // The inner catch handles IllegalStateException from
                                                    // this block. A NullPointerException, such as
                                                    // getActivity() returning null once the fragment is
                                                    // detached, is caught by the outer catch instead.
                                                    serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), txt_search)).get(ServerOneViewModel.class);
                                                    serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), txt_search)).get(ServerTwoViewModel.class);
                                                    serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), txt_search)).get(ServerFourViewModel.class);

                                                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "HOME");
                                                    try {
                                                        if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                                            navController.navigate(R.id.action_bottom_home_to_serverTabsFragment);
                                                        }
                                                    } catch (NullPointerException e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<IpModel> call, Throwable t) {

                                    }
                                });
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Same flow as onAlbumItemClicked, but the search text is the artist's getName.
            // navigate's IllegalArgumentException is also caught here.
            @Override
            public void onArtistItemClicked(Artists artists) {
                if (mp3Downloader != null) {
                    if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                        try {
                            if(ipRetroClient!=null) {
                                Call<IpModel> call = ipRetroClient.getApi().getIp();
                                call.enqueue(new Callback<IpModel>() {
                                    @Override
                                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                        try {
                                            IpModel ipModel = response.body();
                                            if (ipModel != null) {
                                                country_code = ipModel.getCountryCode();
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN"))
                                                    || (country_code.contentEquals("JP")) || (country_code.contentEquals("HK")) ||
                                                    (countrycode.contains("in")) || (countrycode.contains("IN"))
                                                    || (locale.contains("IN")) || (locale.contains("in")) ||
                                                    (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                                    || (locale.contains("RU")) || (locale.contains("ru")) ||
                                                    (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                                    || (locale.contains("JP")) || (locale.contains("jp")) ||
                                                    (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                                    || (locale.contains("HK")) || (locale.contains("hk"))) {

                                                Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();

                                            } else {
                                                final String txt_search = artists.getName();
                                                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), txt_search);
                                                // These calls run inside the network callback, so
                                                // the fragment may already be detached. A null
                                                // getActivity() then throws, and the outer
                                                // NullPointerException catch ends the click.
                                                serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), txt_search)).get(ServerOneViewModel.class);
                                                serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), txt_search)).get(ServerTwoViewModel.class);
                                                serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), txt_search)).get(ServerFourViewModel.class);

                                                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "HOME");
                                                try {
                                                    if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                                        navController.navigate(R.id.action_bottom_home_to_serverTabsFragment);
                                                    }
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<IpModel> call, Throwable t) {

                                    }
                                });
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
       // Runs once, right after GroupAdapter is created. If the nested albums adapter is null at
       // that moment, this method installs no item listener for it.
       if(groupAdapter.getAlbumsAdapter()!=null) {
           groupAdapter.getAlbumsAdapter().setOnItemClickListener(new AlbumsAdapter.OnItemClickListener() {
               // Receives only a position. The album is looked up from the nested adapter later,
               // when the IP response arrives.
               @Override
               public void onItemClick(int pos) {


                   if (mp3Downloader != null) {
                       if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                           try {
                               if(ipRetroClient!=null) {
                                   Call<IpModel> call = ipRetroClient.getApi().getIp();
                                   call.enqueue(new Callback<IpModel>() {
                                       @Override
                                       public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                           try {
                                               IpModel ipModel = response.body();
                                               if (ipModel != null) {
                                                   country_code = ipModel.getCountryCode();
                                               }
                                           } catch (NullPointerException e) {
                                               e.printStackTrace();
                                           }
                                           try {
                                               if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN"))
                                                       || (country_code.contentEquals("JP")) || (country_code.contentEquals("HK")) ||
                                                       (countrycode.contains("in")) || (countrycode.contains("IN"))
                                                       || (locale.contains("IN")) || (locale.contains("in")) ||
                                                       (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                                       || (locale.contains("RU")) || (locale.contains("ru")) ||
                                                       (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                                       || (locale.contains("JP")) || (locale.contains("jp")) ||
                                                       (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                                       || (locale.contains("HK")) || (locale.contains("hk"))) {

                                                   Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                               } else {
                                                   // pos is resolved against the adapter's current
                                                   // contents only when the response arrives. If the
                                                   // list changed in between, this reads whatever album
                                                   // is at that index then.
                                                   final String txt_search = groupAdapter.getAlbumsAdapter().getAlbumAt(pos).getSong_name();
                                                   SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), txt_search);
                                                   serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), txt_search)).get(ServerOneViewModel.class);
                                                   serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), txt_search)).get(ServerTwoViewModel.class);
                                                   serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), txt_search)).get(ServerFourViewModel.class);

                                                   SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "HOME");
                                                   try {
                                                       if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                                           navController.navigate(R.id.action_bottom_home_to_serverTabsFragment);
                                                       }
                                                   } catch (NullPointerException e) {
                                                       e.printStackTrace();
                                                   } catch (IllegalArgumentException e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           } catch (NullPointerException e) {
                                               e.printStackTrace();
                                           }
                                       }

                                       @Override
                                       public void onFailure(Call<IpModel> call, Throwable t) {

                                       }
                                   });
                               }
                           }catch (NullPointerException e){
                               e.printStackTrace();
                           }
                       }
                   }
               }
           });
       }
        // Same rule as for the albums adapter: this listener is attached only if getArtistsAdapter
        // is non-null when initSongsData runs.
        if(groupAdapter.getArtistsAdapter()!=null) {
            groupAdapter.getArtistsAdapter().setOnItemClickListener(new ArtistsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    if (mp3Downloader != null) {
                        if (mp3Downloader.isNetWorkAvailable(getActivity())) {
                            try {
                                if(ipRetroClient!=null) {
                                    Call<IpModel> call = ipRetroClient.getApi().getIp();
                                    call.enqueue(new Callback<IpModel>() {
                                        @Override
                                        public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                            try {
                                                IpModel ipModel = response.body();
                                                if (ipModel != null) {
                                                    country_code = ipModel.getCountryCode();
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN"))
                                                        || (country_code.contentEquals("JP")) || (country_code.contentEquals("HK")) ||
                                                        (countrycode.contains("in")) || (countrycode.contains("IN"))
                                                        || (locale.contains("IN")) || (locale.contains("in")) ||
                                                        (countrycode.contains("ru")) || (countrycode.contains("RU"))
                                                        || (locale.contains("RU")) || (locale.contains("ru")) ||
                                                        (countrycode.contains("jp")) || (countrycode.contains("JP"))
                                                        || (locale.contains("JP")) || (locale.contains("jp")) ||
                                                        (countrycode.contains("hk")) || (countrycode.contains("HK"))
                                                        || (locale.contains("HK")) || (locale.contains("hk"))
                                                ) {

                                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    // The artist at pos in the nested adapter supplies
                                                    // getName as the search text, resolved at response
                                                    // time like the album case.
                                                    final String txt_search = groupAdapter.getArtistsAdapter().getArtistAt(pos).getName();
                                                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), txt_search);
                                                    serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), txt_search)).get(ServerOneViewModel.class);
                                                    serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), txt_search)).get(ServerTwoViewModel.class);
                                                    serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), txt_search)).get(ServerFourViewModel.class);


                                                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "HOME");
                                                    try {
                                                        if (navController.getCurrentDestination().getId() == R.id.bottom_home) {
                                                            navController.navigate(R.id.action_bottom_home_to_serverTabsFragment);
                                                        }
                                                    } catch (NullPointerException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<IpModel> call, Throwable t) {

                                        }
                                    });
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Casts the host activity, which must implement IMainActivity or the cast throws
     * ClassCastException. onCreate relies on this having run first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iMainActivity = (IMainActivity) getActivity();
    }

    /**
     * Three slides, each given a drawable, a hex colour string and a title. The title is the
     * search text onImageClick uses, and the count sets the number of dots.
     */
    private void initSliderData() {
        slideArrayList = new ArrayList<>();
        slideArrayList.add(new ItemObj(R.drawable.slide_img_one, "#5B37B7", "Hip Hop"));
        slideArrayList.add(new ItemObj(R.drawable.slide_img_two, "#A1379D", "Rock"));
        slideArrayList.add(new ItemObj(R.drawable.slide_img_three, "#0ABF53", "Classical"));
    }

    /**
     * Clears view-bound and data fields because the fragment object can outlive its view on the
     * back stack. A later onCreateView recreates the clients, lists and adapters from scratch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        viewPager = null;
        layoutDot = null;
        // cancel(true) marks the task cancelled. Retrofit calls it already queued still run their
        // callbacks, which check the nulled fields or catch NullPointerException.
        if (getHomeData != null) {
            getHomeData.cancel(true);
            getHomeData = null;
        }
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
            }
            lottieAnimationView = null;
        }

        if (dotstv != null) {
            if (dotstv.length > 0) {
                dotstv = null;
            }
        }
        slideAdapter = null;
        recyclerView = null;
        layoutManager = null;
        groupAdapter = null;
        mp3Downloader=null;
        ipRetroClient=null;
        country_code=null;
        // The lists are cleared and set to null only when they hold items. An empty list stays
        // assigned, and onCreateView replaces it anyway when the view is rebuilt.
        if(groupArrayList!=null) {
            if (groupArrayList.size() > 0) {
                groupArrayList.clear();
                groupArrayList = null;
            }
        }
        if(trendingSongsArrayList!=null) {
            if (trendingSongsArrayList.size() > 0) {
                trendingSongsArrayList.clear();
                trendingSongsArrayList = null;
            }
        }
        if(albumsArrayList!=null) {
            if (albumsArrayList.size() > 0) {
                albumsArrayList.clear();
                albumsArrayList = null;
            }
        }
        if(artistsArrayList!=null) {
            if (artistsArrayList.size() > 0) {
                artistsArrayList.clear();
                artistsArrayList = null;
            }
        }
        retrofitClient=null;
        // Once this is null, the title is restored by the guarded call in onCreateView or by
        // onResume.
        iMainActivity=null;
        if(serverOneViewModel!=null){
            serverOneViewModel=null;
        }
        if(serverTwoViewModel!=null){
            serverTwoViewModel=null;
        }
        if(serverFourViewModel!=null){
            serverFourViewModel=null;
        }
        if(slideArrayList!=null){
            if(slideArrayList.size()>0){
                slideArrayList.clear();
                slideArrayList=null;
            }
        }
        parent = null;
    }

    /**
     * Reassigns the host and sets the title only when onDestroyView has cleared iMainActivity. On
     * a first resume, onAttach has already set it and the title was applied earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (iMainActivity == null) {
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.home));
        }
    }

    /**
     * The three calls are queued with enqueue, which returns at once. doInBackground therefore
     * ends, and onPostExecute hides the animation, right after queueing and before any response.
     * Results reach the lists only through the Retrofit callbacks, each of which appends to its
     * own list and notifies GroupAdapter.
     */
    public class GetHomeData extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the main thread before doInBackground. It shows the loading animation only while
         * lottieAnimationView is still set, i.e. before onDestroyView.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                lottieAnimationView.playAnimation();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Created on first use and reused by later tasks. onDestroyView sets it to null, so a
            // task started after that creates it again.
            if (retrofitClient == null) {
                retrofitClient = new RetrofitClient();
            }
            Call<ArrayList<HomeResponse>> songCall1 = retrofitClient.getApi().homeRes(Constants.HOME_CALL_TRENDINGS);
            songCall1.enqueue(new retrofit2.Callback<ArrayList<HomeResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {
                    try {
                        ArrayList<HomeResponse> newResponses = response.body();


                        if (newResponses != null) {
                            try {
                                // notifyDataSetChanged is called inside the loop, once per item,
                                // e.g. five calls for a five-country response. The albums and
                                // artists callbacks notify once after their loops.
                                for (HomeResponse homeResponse : newResponses) {


                                    final TrendingSongs trendingSongs = new TrendingSongs(homeResponse.getName(),
                                            homeResponse.getApp_img());
                                    // Only these five exact names get an id from Constants. The
                                    // comparison is case-sensitive, so "usa" or "Uk" gets no id.
                                    if (homeResponse.getName().contentEquals("UK")) {
                                        trendingSongs.setId(Constants.UK_ID);
                                    } else if (homeResponse.getName().contentEquals("Brazil")) {
                                        trendingSongs.setId(Constants.BRAZIL_ID);
                                    } else if (homeResponse.getName().contentEquals("Philippines")) {
                                        trendingSongs.setId(Constants.PHILIPPINES_ID);
                                    } else if (homeResponse.getName().contentEquals("Canada")) {
                                        trendingSongs.setId(Constants.CANADA_ID);
                                    } else if (homeResponse.getName().contentEquals("USA")) {
                                        trendingSongs.setId(Constants.USA_ID);
                                    }
                                    // After onDestroyView this list may be null. The item is then
                                    // skipped, but the loop still runs to the end for the
                                    // remaining items.
                                    if (trendingSongsArrayList != null) {
                                        trendingSongsArrayList.add(trendingSongs);
                                    }

                                    if (groupAdapter != null) {
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                    // Every failure callback hides the animation on its own. A successful response
                    // does not touch it, because onPostExecute has normally hidden it already.
                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }
            });


            Call<ArrayList<HomeResponse>> call = retrofitClient.getApi().homeRes(Constants.HOME_CALL_ALBUMS);
            call.enqueue(new retrofit2.Callback<ArrayList<HomeResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {
                    try {
                        ArrayList<HomeResponse> newResponses = response.body();
                        if (newResponses != null) {
                            for (HomeResponse homeResponse : newResponses) {
                                final Albums albums = new Albums(homeResponse.getName(),
                                        homeResponse.getApp_img(), homeResponse.getId());
                                // albumsArrayList is used without a null check. If onDestroyView
                                // has nulled it, the NullPointerException is caught and the rest
                                // of this response is dropped.
                                albumsArrayList.add(albums);

                            }
                        }

                        // Notifies once after the whole album response is added, rather than once
                        // per item as the trending callback does.
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            Call<ArrayList<HomeResponse>> call1 = retrofitClient.getApi().homeRes(Constants.HOME_CALL_ARTISTS);
            call1.enqueue(new retrofit2.Callback<ArrayList<HomeResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {
                    try {
                        ArrayList<HomeResponse> newResponses = response.body();
                        if (newResponses != null) {
                            for (HomeResponse homeResponse : newResponses) {
                                final Artists artists = new Artists(homeResponse.getName(),
                                        homeResponse.getApp_img(), homeResponse.getId());
                                // Like the albums callback, this relies on the catch below when
                                // artistsArrayList has been nulled by onDestroyView.
                                artistsArrayList.add(artists);

                            }
                        }

                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Returns as soon as the three calls are queued, without waiting for any of their
            // responses.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs once doInBackground returns and hides the animation; it is skipped if the task
            // was cancelled, in which case the failure callbacks are the only other code here that
            // hide it.
            if (lottieAnimationView != null) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.setVisibility(View.INVISIBLE);
            }

        }
    }
}
