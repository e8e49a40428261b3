/*
 * Drives a search screen that sits above a pager of server result tabs, and shows interstitial ads
 * around it. onCreate reads the navigation arguments and starts the ad SDKs, and onCreateView
 * wires the search box, the delayed suggestion requests and the tabs. A chosen suggestion or a
 * submitted query first goes through a fixed term filter and a network check, then an IP lookup
 * with a country filter, and only then reaches goToServersFrag. goToServersFrag hands the query to
 * three activity-scoped view models and reloads this screen. The ads fall back from AppLovin to
 * StartApp to Unity, and a Unity error starts again at AppLovin.
 */
package com.drasazo.music_downloader.NavigateFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.drasazo.music_downloader.Adapters.ViewPagerAdapters.ServerTabsAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Suggestions.ApiCall;
import com.drasazo.music_downloader.Suggestions.AutoSuggestAdapter;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ServerFourViewModel;
import com.drasazo.music_downloader.ViewModels.ServerOneViewModel;
import com.drasazo.music_downloader.ViewModels.ServerTwoViewModel;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer1;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer2;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer4;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener only for the back arrow; onClick ignores every other view id.
 */
public class ServerTabsFragment extends Fragment implements View.OnClickListener {

    /**
     * Only isNetWorkAvailable is used; both search paths skip the search silently when it is null
     * or reports no network.
     */
    private Mp3Downloader mp3Downloader;
    /**
     * Client for the IP lookup; its country code decides, together with the device locale and
     * network country, whether a search may proceed.
     */
    private IpRetroClient ipRetroClient;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;
    private TabLayout tabLayout;
    private ServerTabsAdapter serverTabsAdapter;
    private View view;

    private NavController navController;
    /**
     * Current query text, seeded from the "SEARCHED" argument and overwritten by each suggestion
     * click or submit; on the suggestion path it holds the %20-encoded form.
     */
    private String toSearch;
    /**
     * Set only by a successful IP lookup and kept between searches, so if a later response has no
     * body, the previous lookup's value is reused.
     */
    private String country_code;
    /**
     * Read once in onCreate from preferences; onClick compares it against four fixed markers to
     * choose where the back arrow goes.
     */
    private String comingFrom;

    private ServerOneViewModel serverOneViewModel;
    private ServerTwoViewModel serverTwoViewModel;
    private ServerFourViewModel serverFourViewModel;

    /**
     * Passed as the arguments of the self-navigation in goToServersFrag, so the reloaded screen
     * pre-fills its search box from "SEARCHED".
     */
    private Bundle bundle;//using for search together with AutoComplete textView

    private SearchView searchView;
    private AutoCompleteTextView searchTextView;

    private AutoSuggestAdapter autoSuggestAdapter;
    /**
     * Created at the end of onCreateView; onQueryTextChange posts to it, and its callback fires
     * the suggestion request.
     */
    private Handler handler;
    /**
     * Message code used to debounce suggestion requests: every new keystroke removes the pending
     * message with this code before posting a new one.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Debounce delay in milliseconds; a request goes out only after the text has been still for
     * this long.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;

    private AppCompatImageView back;
    /**
     * Country of the configured locale, filled in onCreate and checked against the blocked codes
     * on every search.
     */
    String locale;
    /**
     * Network country ISO from TelephonyManager; it stays null if that lookup throws in onCreate.
     */
    String countrycode;
    private static final String TAG = "ServerTabsFragment";


    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd currentAd;
    /**
     * Used as the Unity Ads placement id in both the load and the show calls.
     */
    private String interstitialAdPlacement = "Interstitial";
    /**
     * Created in the constructor and reused by every startapp_ad call to load and show.
     */
    private StartAppAd startAppAd;

    /**
     * Registered with UnityAds in onCreate, before initialize, so that initialization and show
     * events reach this fragment.
     */
    UnityAdsListener myAdsListener = new UnityAdsListener();

    public ServerTabsFragment() {
        startAppAd = new StartAppAd(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any view exists, because onClick needs to know which screen opened this
        // one.
        comingFrom = SharedPreferencesManager.getSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country));
        // The same arguments are read again in onCreateView, so the prefill also works when the
        // view is recreated.
        if (getArguments() != null) {
            bundle = getArguments();
            toSearch = bundle.getString("SEARCHED");
        }

        AppLovinSdk.initializeSdk(getContext());
        // The dialog is built once here; ApplovinAd later renders whatever ad it receives into
        // this dialog.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());

        //privacy policy
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());

        // The listener has to be added before initialize, or the first readiness and error
        // callbacks would not reach it.
        UnityAds.addListener(myAdsListener);
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));

        // StartApp is initialized with the app id from resources; the splash ad is then disabled
        // and a consent decision of false is recorded with the current time.
        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(getContext(),
                "pas",
                System.currentTimeMillis(),
                false);

        // Counts how often this screen has been created, using a persisted int. A stored -9
        // restarts the count at 0, and any other value goes up by one and is saved back. Example:
        // a stored 0 becomes 1, which triggers the AppLovin ad; on the next creation it becomes 2
        // and no ad is loaded here.
        Constants.ADS_FIRST_TIME = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_first_ad));
        if (Constants.ADS_FIRST_TIME == -9) {
            Constants.ADS_FIRST_TIME = 0;
        } else {
            Constants.ADS_FIRST_TIME = Constants.ADS_FIRST_TIME + 1;
        }

        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_first_ad), Constants.ADS_FIRST_TIME);

        // The interstitial chain starts only when the counter is exactly 1, so this happens once
        // per count sequence.
        if (Constants.ADS_FIRST_TIME == 1) {
            ApplovinAd();
        }
        // If either lookup throws, the stack trace is printed and the unset fields stay null,
        // which later makes the country check end in its NullPointerException catch.
        try {

            locale = getResources().getConfiguration().locale.getCountry();
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Country of the mobile network, as opposed to the locale setting; the country check
            // tests both, in upper and lower case.
            countrycode = tm.getNetworkCountryIso();

        } catch (NullPointerException e) {

            e.printStackTrace();

        } catch (IllegalStateException e) {

            e.printStackTrace();

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            bundle = getArguments();
            toSearch = bundle.getString("SEARCHED");
        }

        try {
            view = inflater.inflate(R.layout.fragment_server_tabs, container, false);

        } catch (OutOfMemoryError oomError) {

            oomError.printStackTrace();
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        searchView = view.findViewById(R.id.searchView);
        // The SearchView's inner text field is an AutoCompleteTextView, so it can show the
        // suggestion dropdown and accept an adapter.
        searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getActivity().getResources().getColor(R.color.white));
        searchTextView.setTextColor(getActivity().getResources().getColor(R.color.white));

        //Prefill search passed in the arguments
        if (!TextUtils.isEmpty(toSearch)) {
            // A passed-in query is shown as text with the caret at its end, and the view is made
            // unfocusable so the keyboard does not pop up over the results.
            searchView.setIconified(true);
            searchTextView.setText(toSearch);
            searchTextView.setSelection(toSearch.length());
            searchView.setFocusable(false);
        }

        //setup to add autosuggestions
        autoSuggestAdapter = new AutoSuggestAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        // The dropdown opens once at least two characters are typed, while requests are still sent
        // for any non-empty text.
        searchTextView.setThreshold(2);//shows suggestion after #2 characters
        searchTextView.setAdapter(autoSuggestAdapter);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        // Looked up from the activity's nav host rather than from this view; goToServersFrag and
        // onClick navigate with it.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        //calling our instances :)
        mp3Downloader = new Mp3Downloader();
        // Both clients are created before the listeners below, which test them for null and skip
        // the search once onDestroyView has cleared them.
        ipRetroClient = new IpRetroClient();
        // Must run after the inflate above, because initWidgets looks up the pager and tabs in
        // view.
        initWidgets();

        //setting An OnItemClickListener To Search
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    // The dropdown item's text becomes the query; it is stored raw in the bundle
                    // before the spaces are encoded.
                    toSearch = adapterView.getItemAtPosition(position).toString();

                    if (bundle == null) {
                        bundle = new Bundle();
                    }

                    bundle.putString("SEARCHED", toSearch);
                    // Spaces become %20 in the saved preference and in the query sent on. Example:
                    // "old song" becomes "old%20song".
                    toSearch = toSearch.replaceAll(" ", "%20");

                    if (!TextUtils.isEmpty(toSearch)) {

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                        SharedPreferencesManager.setSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt), toSearch);


                        // Case-sensitive substring checks against a fixed list; any hit shows a
                        // "No, Result Found" toast and makes no network call. Example: "my body"
                        // contains "body" and is stopped here.
                        if ((toSearch.contains("Aai Paapi")) || (toSearch.contains("aai paapi")) ||
                                (toSearch.contains("Aai paapi")) || (toSearch.contains("paapi")) || (toSearch.contains("Paapi")) ||
                                (toSearch.contains("Kismat Konnection")) || (toSearch.contains("kismat konnection")) ||
                                (toSearch.contains("Kismat konnection")) || (toSearch.contains("kismat")) || (toSearch.contains("Kismat")) ||
                                (toSearch.contains("Neeraj Shridhar")) || (toSearch.contains("neeraj shridhar")) ||
                                (toSearch.contains("Neeraj shridhar")) || (toSearch.contains("MOVE YOUR BODY")) || (toSearch.contains("move your body"))
                                || (toSearch.contains("move")) || (toSearch.contains("Move")) || (toSearch.contains("MOVE YOUR BODY NOW")) ||
                                (toSearch.contains("BODY")) || (toSearch.contains("body")) || (toSearch.contains("MUST HAVE DANCE COLLECTION"))) {

                            Toast.makeText(getActivity(), "No, Result Found " + toSearch, Toast.LENGTH_SHORT).show();

                        } else {

                            // Without a network, neither a toast nor navigation happens; only the
                            // focus is cleared below.
                            if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
                                if (ipRetroClient != null) {

                                    // Block results for some countries
                                    ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                                        @Override
                                        public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                            // Retrofit gives a null body for unsuccessful
                                            // responses, which leaves country_code as it was.
                                            IpModel ipModel = response.body();
                                            if (ipModel != null) {
                                                try {
                                                    country_code = ipModel.getCountryCode();
                                                } catch (NullPointerException e) {
                                                }
                                            }
                                            try {
                                                // Blocks the search when the IP country exactly
                                                // equals one of four codes, or when the network
                                                // country or locale contains one of them in either
                                                // case. Example: a locale country of "IN" matches
                                                // even when the IP lookup returns "US". A null field
                                                // throws, and the catch below drops the search with
                                                // no toast.
                                                if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN")) || (country_code.contentEquals("JP")) ||
                                                        (country_code.contentEquals("HK")) || (countrycode.contains("in")) || (countrycode.contains("IN")) ||
                                                        (locale.contains("IN")) || (locale.contains("in")) || (countrycode.contains("ru")) || (countrycode.contains("RU")) ||
                                                        (locale.contains("RU")) || (locale.contains("ru")) || (countrycode.contains("jp")) || (countrycode.contains("JP")) ||
                                                        (locale.contains("JP")) || (locale.contains("jp")) || (countrycode.contains("hk")) || (countrycode.contains("HK")) ||
                                                        (locale.contains("HK")) || (locale.contains("hk"))) {


                                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();


                                                } else {
                                                    // Only a search that passed both the term filter and
                                                    // the country filter reaches the view models.
                                                    goToServersFrag(toSearch);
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
                            }

                        }

                    } else {
                        //field empty
                        Toast.makeText(getActivity(), "Type something to search " + toSearch, Toast.LENGTH_SHORT).show();
                    }

                    // Runs whichever branch was taken, so the dropdown and keyboard focus leave
                    // the search box.
                    if (searchView != null) {
                        searchView.clearFocus();
                    }

                } catch (NullPointerException e) {

                    e.printStackTrace();
                }
            }
        });

        //search
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                try {

                    if (searchTextView != null) {

                        // On submit the box text is taken as typed, without %20 encoding, unlike
                        // the suggestion path.
                        toSearch = searchTextView.getText().toString();

                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("SEARCHED", toSearch);
                    }

                    if (!TextUtils.isEmpty(toSearch)) {


                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                        SharedPreferencesManager.setSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt), toSearch);


                        // The same kind of filter as the suggestion path, but this list also
                        // contains "Aye" and "aye", which the other two lists do not.
                        if ((toSearch.contains("Aai Paapi")) || (toSearch.contains("aai paapi")) ||
                                (toSearch.contains("Aai paapi")) || (toSearch.contains("paapi")) || (toSearch.contains("Paapi")) || (toSearch.contains("Aye")) || (toSearch.contains("aye"))||
                                (toSearch.contains("kismat")) || (toSearch.contains("Kismat")) ||
                                (toSearch.contains("Kismat Konnection")) || (toSearch.contains("kismat konnection")) ||
                                (toSearch.contains("Kismat konnection")) ||
                                (toSearch.contains("Neeraj Shridhar")) || (toSearch.contains("neeraj shridhar")) ||
                                (toSearch.contains("Neeraj shridhar")) || (toSearch.contains("MOVE YOUR BODY")) || (toSearch.contains("move your body"))
                                || (toSearch.contains("move")) || (toSearch.contains("Move")) || (toSearch.contains("MOVE YOUR BODY NOW")) ||
                                (toSearch.contains("BODY")) || (toSearch.contains("body")) || (toSearch.contains("MUST HAVE DANCE COLLECTION"))) {

                            Toast.makeText(getActivity(), "No, Result Found " + toSearch, Toast.LENGTH_SHORT).show();

                        } else {

                            if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {
                                if (ipRetroClient != null) {


                                    // Restrict Server Fragments for some countries
                                    ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                                        @Override
                                        public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                            // Here the whole handler sits in one try, so a null
                                            // country field ends it in the catch below, with the
                                            // same outcome as on the suggestion path.
                                            try {
                                                IpModel ipModel = response.body();
                                                if (ipModel != null) {
                                                    try {
                                                        country_code = ipModel.getCountryCode();
                                                    } catch (NullPointerException e) {
                                                    }
                                                }
                                                if ((country_code.contentEquals("RU")) || (country_code.contentEquals("IN")) || (country_code.contentEquals("JP")) ||
                                                        (country_code.contentEquals("HK")) || (countrycode.contains("in")) || (countrycode.contains("IN")) ||
                                                        (locale.contains("IN")) || (locale.contains("in")) || (countrycode.contains("ru")) || (countrycode.contains("RU")) ||
                                                        (locale.contains("RU")) || (locale.contains("ru")) || (countrycode.contains("jp")) || (countrycode.contains("JP")) ||
                                                        (locale.contains("JP")) || (locale.contains("jp")) || (countrycode.contains("hk")) || (countrycode.contains("HK")) ||
                                                        (locale.contains("HK")) || (locale.contains("hk"))) {
                                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    goToServersFrag(toSearch);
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
                            }

                        }

                    } else {
                        //field empty
                        Toast.makeText(getActivity(), "Type something to search " + toSearch, Toast.LENGTH_SHORT).show();

                    }
                    // Hides the keyboard again after every submit, whichever branch ran.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);

                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                } catch (NullPointerException e) {

                    e.printStackTrace();
                }
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //after each new character sends request of searches
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                // Debounce: typing "abc" quickly cancels the messages posted for "a" and "ab", so
                // one request for "abc" goes out 300 ms after the last key.
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                // Returning false lets SearchView keep its default handling of text changes.
                return false;
            }
        });


        //handler for autoCompleteTextView
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    // Reads the box text at fire time, not at keystroke time, so the request
                    // always uses the latest text and is skipped if the box was cleared.
                    if (message.what == TRIGGER_AUTO_COMPLETE) {
                        if (!TextUtils.isEmpty(searchTextView.getText())) {
                            makeApiCall(searchTextView.getText().toString());
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });


        return view;
    }


    //calls this method for each character for auto search suggestion
    private void makeApiCall(String text) {
        // Sends the current text to the suggestion service; the callbacks are expected on the main
        // thread, where the adapter is updated.
        ApiCall.make(getActivity(), text, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<String> stringList = new ArrayList<>();
                try {
                    // The reply is a JSON array whose element at index 1 is the list of suggestion
                    // strings. Example: ["ab",["abba","abc"]] yields ["abba","abc"].
                    JSONArray responseArray = new JSONArray(response);
                    JSONArray array = responseArray.getJSONArray(1);

                    for (int i = 0; i < array.length(); i++) {
                        stringList.add(array.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //IMPORTANT: set data here and notify
                autoSuggestAdapter.setData(stringList);
                autoSuggestAdapter.notifyDataSetChanged();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    private void initWidgets() {
        viewPager = view.findViewById(R.id.tabPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        serverTabsAdapter = new ServerTabsAdapter(getActivity());
        // The adapter is given the activity, and the tab count comes from that adapter.
        viewPager.setAdapter(serverTabsAdapter);
        tabLayoutMediatorWithOutBadge();
    }

    /**
     * Labels tabs by position as "SERVER 1" to "SERVER 6"; a position above 5 would get no text.
     * attach must come after the pager has its adapter, which initWidgets ensures.
     */
    private void tabLayoutMediatorWithOutBadge() {

        //with out badge in tab view
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("SERVER 1");
                        break;

                    case 1:
                        tab.setText("SERVER 2");
                        break;

                    case 2:
                        tab.setText("SERVER 3");
                        break;

                    case 3:
                        tab.setText("SERVER 4");
                        break;

                    case 4:
                        tab.setText("SERVER 5");
                        break;

                    case 5:
                        tab.setText("SERVER 6");
                        break;

                }
            }
        });
        tabLayoutMediator.attach();
    }


    /**
     * Clears the view-bound references so the fragment instance does not keep the destroyed view
     * hierarchy; the next onCreateView rebuilds them. Because the network clients are cleared too,
     * a search started from a pending callback after this is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            view = null;
            mp3Downloader = null;
            ipRetroClient = null;
            country_code = null;

            viewPager = null;
            tabLayoutMediator = null;
            tabLayout = null;
            serverTabsAdapter = null;
            navController = null;
            serverOneViewModel = null;
            serverTwoViewModel = null;
            serverFourViewModel = null;

            searchTextView = null;
            searchView = null;

        } catch (NullPointerException e) {

            e.printStackTrace();

        }
    }

    /**
     * Navigation depends on comingFrom: "SEARCH" goes to the search screen, "COUNTRY_FRAGMENT" to
     * the countries screen, "ALBUMARTIST" to the albums and artists screen, and "HOME" pops back
     * to the home tab. Any other value, or null, does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            try {

                if (comingFrom != null) {
                    if (navController != null) {
                        if (comingFrom.contentEquals("SEARCH")) {
                            try {
                                navController.navigate(R.id.action_serverTabsFragment_to_searchFragment);
                            } catch (NullPointerException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }
                if (comingFrom != null) {
                    if (navController != null) {
                        if (comingFrom.contentEquals("COUNTRY_FRAGMENT")) {
                            navController.navigate(R.id.action_serverTabsFragment_to_countriesFragment);
                        }
                    }
                }
                if (comingFrom != null) {
                    if (navController != null) {
                        if (comingFrom.contentEquals("ALBUMARTIST")) {
                            // Before leaving, records "SERVERSFRAG" in preferences so the albums
                            // and artists screen can tell where it was opened from.
                            SharedPreferencesManager.setSomeStringValue(getActivity(), getResources().getString(R.string.pref_from_coming_val), "SERVERSFRAG");
                            navController.navigate(R.id.action_serverTabsFragment_to_albumsArtistsFragment);//ALBUMARTIST
                        }
                    }
                }
                if (comingFrom != null) {
                    if (navController != null) {
                        if (comingFrom.contentEquals("HOME")) {
                            // Pops entries until the home destination is on top, keeping home
                            // itself.
                            navController.popBackStack(R.id.bottom_home, false);

                        }
                    }
                }


            } catch (NullPointerException e) {
                e.printStackTrace();


            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Saves the query, applies the term list once more, then creates or fetches the three server
     * view models in the activity scope with factories carrying the query. The factories are used
     * only when no instance of that class exists yet in the activity, so an existing view model
     * keeps its earlier query.
     */
    public void goToServersFrag(String query) {
        try {
            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), query);

            // restrict search results for some terms
            if ((query.contains("Aai Paapi")) || (query.contains("aai paapi")) ||
                    (query.contains("Aai paapi")) || (query.contains("paapi")) || (query.contains("Paapi")) ||
                    (query.contains("Kismat Konnection")) || (query.contains("kismat konnection")) ||
                    (query.contains("Kismat konnection")) || (query.contains("kismat")) || (query.contains("Kismat")) ||
                    (query.contains("Neeraj Shridhar")) || (query.contains("neeraj shridhar")) ||
                    (query.contains("Neeraj shridhar")) || (query.contains("MOVE YOUR BODY")) || (query.contains("move your body"))
                    || (query.contains("move")) || (query.contains("Move")) || (query.contains("MOVE YOUR BODY NOW")) ||
                    (query.contains("BODY")) || (query.contains("body")) || (query.contains("MUST HAVE DANCE COLLECTION"))) {

                Toast.makeText(getActivity(), "No, Result Found " + query, Toast.LENGTH_SHORT).show();

            } else {

                serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), query)).get(ServerOneViewModel.class);
                serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), query)).get(ServerTwoViewModel.class);
                serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), query)).get(ServerFourViewModel.class);
                // Navigates only while this screen is still current, for example not when the user
                // left before the IP reply came back.
                if (navController.getCurrentDestination().getId() == R.id.serverTabsFragment) {
                    // Re-opens this screen with bundle, whose "SEARCHED" value pre-fills the new
                    // search box.
                    navController.navigate(R.id.action_serverTabsFragment_self, bundle);
                    navController.popBackStack(R.id.serverTabsFragment, false);
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();


        } catch (NullPointerException e) {
            e.printStackTrace();


        }
    }


    //this method is called by ApplovinAd()
    public void startapp_ad() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // If Unity is ready to use, it loads the placement now and tries to show it 5
                // seconds later.
                if (UnityAds.isInitialized()) {
                    UnityAds.load(interstitialAdPlacement);

                    final Handler adHandler = new Handler();
                    adHandler.postDelayed(new Runnable() {
                        public void run() {
                            DisplayInterstitialAd();


                        }
                    }, 5000);
                } else {
                    // Otherwise it waits 5 seconds before loading, then another 5 seconds before
                    // showing, 10 seconds in total.
                    final Handler adHandler = new Handler();
                    adHandler.postDelayed(new Runnable() {
                        public void run() {
                            UnityAds.load(interstitialAdPlacement);
                            adHandler.postDelayed(new Runnable() {
                                public void run() {
                                    DisplayInterstitialAd();

                                }
                            }, 5000);

                        }
                    }, 5000);
                }
            }
        });

    }

    /**
     * Shows the Unity placement only if it has finished loading; if not, nothing is shown and
     * nothing is retried.
     */
    private void DisplayInterstitialAd() {

        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show(getActivity(), interstitialAdPlacement);
            System.out.println("Unity Ads one");
        }
    }

    /**
     * First step of the ad chain, called from onCreate when the counter is 1 and from the Unity
     * error callback. A received ad is rendered in the dialog built in onCreate; a load failure or
     * an IllegalArgumentException moves on to startapp_ad.
     */
    public void ApplovinAd() {
        try {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    currentAd = appLovinAd;
                    interstitialAd.showAndRender(currentAd);

                }

                @Override
                public void failedToReceiveAd(int i) {
                    //make another ad call
                    startapp_ad();


                }
            });
        } catch (IllegalArgumentException e) {
            startapp_ad();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the error callback changes anything: it restarts the ad chain at ApplovinAd. The other
     * callbacks just print or do nothing.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            System.out.println("Unity Ads two");
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            System.out.println("Unity Ads three");
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            System.out.println("Unity Ads four");
            ApplovinAd();

        }

    }

}
