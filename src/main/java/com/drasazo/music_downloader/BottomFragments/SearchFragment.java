/*
 * Search screen for the music downloader, driven from three places: a search box with debounced
 * autocomplete, a tap on a suggestion, and a tap on a preset chip. Each search saves its term to
 * shared preferences and runs the same checks. A term containing any phrase from a fixed block
 * list gets a "No, Result Found" toast. Otherwise, if the network is up, an IP lookup is queued,
 * and its callback compares the reported country code plus the SIM network country and the locale
 * country against four codes. Only a non-matching result calls goToServersFrag, which sets up
 * three activity-scoped server view models and navigates to the server tabs screen.
 */
package com.drasazo.music_downloader.BottomFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.VolleyError;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Suggestions.ApiCall;
import com.drasazo.music_downloader.Suggestions.AutoSuggestAdapter;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ServerFourViewModel;
import com.drasazo.music_downloader.ViewModels.ServerOneViewModel;
import com.drasazo.music_downloader.ViewModels.ServerTwoViewModel;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer1;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer2;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer4;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    private View view;
    private SearchView searchView;
    private ChipGroup chipGroup;
    private Mp3Downloader mp3Downloader;
    private IpRetroClient ipRetroClient;
    /**
     * Country code from the IP lookup; each lookup callback writes it, and it stays null until one
     * returns a non-null body.
     */
    private String country_code;
    private IMainActivity iMainActivity;
    /**
     * Last term chosen or submitted, shared with the async IP callbacks, which read it only when
     * the response arrives, so they use whatever value it holds then.
     */
    private String toSearch;
    private NavController navController;
    /**
     * Country of the configured locale and the ISO country of the current mobile network, both
     * filled in onCreate and only read by the region checks.
     */
    String locale;
    String countrycode;

    private AutoCompleteTextView searchTextView;
    private AutoSuggestAdapter autoSuggestAdapter;

    private ServerOneViewModel serverOneViewModel;
    private ServerTwoViewModel serverTwoViewModel;
    private ServerFourViewModel serverFourViewModel;
    /**
     * Debounce handler for autocomplete, created in onCreateView after the query listener that
     * posts to it.
     */
    private Handler handler;

    /**
     * Message code for a pending suggestion request; only one such message is kept in the queue at
     * a time.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Milliseconds the search box must stay unchanged before suggestions are fetched.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    private static final String TAG = "SearchFragment";


    /**
     * When the hosting pager reports this page as visible, detaching and reattaching the fragment
     * rebuilds its view, so onCreateView runs again and every listener is set up fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }

    /**
     * Runs after onAttach, so iMainActivity is already set here for the toolbar title call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //sets toolbar title
        iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.search));
        //Checking locale of country and country ISO code
        try {
            // getCountry returns an empty string when the locale has no country, and contains
            // checks on an empty string never match a code.
            locale = getResources().getConfiguration().locale.getCountry();
            // getNetworkCountryIso reports the network country as lowercase ISO letters, for
            // example "in", and the checks below test both cases anyway.
            TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            countrycode = manager.getNetworkCountryIso();

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view and wires all three search entry points; every one of them ends in the same
     * IP lookup and region check before goToServersFrag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_search, container, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        searchView = view.findViewById(R.id.searchView);
        // search_src_text is the text field inside the AppCompat SearchView, so the suggestion
        // adapter and the item-click listener are attached to that field directly.
        searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getActivity().getResources().getColor(R.color.light_black));
        autoSuggestAdapter = new AutoSuggestAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        // The dropdown only opens once at least two characters are typed.
        searchTextView.setThreshold(2);
        searchTextView.setAdapter(autoSuggestAdapter);

        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();

        //nav controller
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // A picked suggestion is treated as a complete query, so it runs the search right away
        // without waiting for submit.
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toSearch = adapterView.getItemAtPosition(position).toString();

                searchTextView.setText("" + toSearch);  //textview is from where we are getting word...

                // Spaces are encoded for use in a URL before the term is stored or passed on; for
                // example "new song" becomes "new%20song".
                toSearch = toSearch.replaceAll(" ", "%20");
                if (!TextUtils.isEmpty(toSearch)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                    // The saved term is written before any blocking or region check, so it is
                    // stored even when the search is refused.
                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), toSearch);

                    // contains is case-sensitive, so each blocked phrase is listed in several
                    // capitalizations; a term matching any entry skips the network work and falls
                    // to the toast in the else branch.
                    if (!toSearch.contains("Aai Paapi") && !toSearch.contains("aai paapi") && !toSearch.contains("Aai paapi") && !toSearch.contains("paapi") &&
                            !toSearch.contains("Paapi") && !toSearch.contains("Kismat Konnection") && !toSearch.contains("kismat konnection") && !toSearch.contains("Kismat konnection") &&
                            !toSearch.contains("kismat") && !toSearch.contains("Kismat") && !toSearch.contains("Neeraj Shridhar") && !toSearch.contains("neeraj shridhar") &&
                            !toSearch.contains("Neeraj shridhar") && !toSearch.contains("MOVE YOUR BODY") && !toSearch.contains("move your body") && !toSearch.contains("move") &&
                            !toSearch.contains("Move") && !toSearch.contains("MOVE YOUR BODY NOW") && !toSearch.contains("BODY") && !toSearch.contains("body") && !toSearch.contains("MUST HAVE DANCE COLLECTION")) {
                        // When no network is available nothing happens at all: no request and no
                        // toast.
                        if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
                            try {
                                if (ipRetroClient != null) {
                                    // Asynchronous request; the decision to search is made only
                                    // inside onResponse.
                                    ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                                        @Override
                                        public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                            try {
                                                // body() is null for an unsuccessful HTTP response,
                                                // and in that case country_code keeps whatever value
                                                // an earlier lookup left.
                                                IpModel ipModel = response.body();
                                                if (ipModel != null) {
                                                    try {
                                                        country_code = ipModel.getCountryCode();
                                                    } catch (NullPointerException e) {
                                                    }
                                                }
                                                // The search is refused if the IP country equals RU,
                                                // IN, JP or HK, or if the network country or locale
                                                // country contains any of those codes in either
                                                // case. If country_code, countrycode or locale is
                                                // null, the comparison throws and the catch below
                                                // ends the callback with no toast and no navigation.
                                                if (country_code.contentEquals("RU") || country_code.contentEquals("IN") || country_code.contentEquals("JP") || country_code.contentEquals("HK") || countrycode.contains("in") ||
                                                        countrycode.contains("IN") || locale.contains("IN") || locale.contains("in") || countrycode.contains("ru") || countrycode.contains("RU") ||
                                                        locale.contains("RU") || locale.contains("ru") || countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp")
                                                        || countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {
                                                    // getActivity may return null once the fragment is
                                                    // detached, and the catch below then swallows the
                                                    // exception.
                                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Passes the field rather than a local copy, so the
                                                    // term used is whatever toSearch holds when the
                                                    // response arrives.
                                                    goToServersFrag(toSearch);
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A failed IP lookup shows nothing and does not navigate.
                                        @Override
                                        public void onFailure(Call<IpModel> call, Throwable t) {

                                        }
                                    });
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }


                        }

                    } else {
                        // The toast shows the term after the space encoding, for example "No,
                        // Result Found a%20b".
                        Toast.makeText(getActivity(), "No, Result Found " + toSearch, Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "Type something to search " + toSearch, Toast.LENGTH_SHORT).show();
                }
                // Clearing focus hides the dropdown and leaves the field showing the picked text.
                searchView.clearFocus();
            }
        });


        // Handles keyboard submit and every text change; a submit runs the same checks as a
        // suggestion pick, but the spaces in the term are left as they are.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (searchTextView != null) {
                        // The term is read from the inner text field rather than the query
                        // argument, so the text shown in the field is what gets searched.
                        toSearch = searchTextView.getText().toString();
                        searchTextView.setText("" + toSearch);
                    }

                    if (!TextUtils.isEmpty(toSearch)) {
                        // Stored before the block list and region checks, as in the suggestion
                        // path.
                        SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), toSearch);

                        // Same case-sensitive block list as the suggestion path and
                        // goToServersFrag; a change to one copy has to be made in all four places
                        // to keep them alike.
                        if (!toSearch.contains("Aai Paapi") && !toSearch.contains("aai paapi") && !toSearch.contains("Aai paapi") && !toSearch.contains("paapi") &&
                                !toSearch.contains("Paapi") && !toSearch.contains("Kismat Konnection") && !toSearch.contains("kismat konnection") && !toSearch.contains("Kismat konnection") &&
                                !toSearch.contains("kismat") && !toSearch.contains("Kismat") && !toSearch.contains("Neeraj Shridhar") && !toSearch.contains("neeraj shridhar") &&
                                !toSearch.contains("Neeraj shridhar") && !toSearch.contains("MOVE YOUR BODY") && !toSearch.contains("move your body") && !toSearch.contains("move") &&
                                !toSearch.contains("Move") && !toSearch.contains("MOVE YOUR BODY NOW") && !toSearch.contains("BODY") && !toSearch.contains("body") && !toSearch.contains("MUST HAVE DANCE COLLECTION")) {

                            if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
                                try {
                                    if (ipRetroClient != null) {
                                        // Asynchronous lookup; until its callback runs, a new
                                        // submit can overwrite toSearch.
                                        ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                                            @Override
                                            public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                                try {
                                                    IpModel ipModel = response.body();
                                                    if (ipModel != null) {
                                                        try {
                                                            // Only this copy of the lookup callback prints the
                                                            // trace when reading the country code fails.
                                                            country_code = ipModel.getCountryCode();
                                                        } catch (NullPointerException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Same region rule as the suggestion path, but only
                                                    // NullPointerException is caught here, so an
                                                    // IllegalStateException thrown inside
                                                    // goToServersFrag's own handlers is already caught
                                                    // there.
                                                    if (country_code.contentEquals("RU") || country_code.contentEquals("IN") || country_code.contentEquals("JP") || country_code.contentEquals("HK") || countrycode.contains("in") ||
                                                            countrycode.contains("IN") || locale.contains("IN") || locale.contains("in") || countrycode.contains("ru") || countrycode.contains("RU") ||
                                                            locale.contains("RU") || locale.contains("ru") || countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp")
                                                            || countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {
                                                        Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        goToServersFrag(toSearch);
                                                    }
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A failed lookup is ignored, so nothing is shown to
                                            // the user.
                                            @Override
                                            public void onFailure(Call<IpModel> call, Throwable t) {

                                            }
                                        });
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), "No, Result Found " + toSearch, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Type something to search " + toSearch, Toast.LENGTH_SHORT).show();
                    }

                    searchView.clearFocus();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Returning true tells SearchView the submit was handled, so it takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Dropping the pending message before posting a new one restarts the 300 ms delay
                // on every keystroke; typing "abc" quickly leaves one message, which fires 300 ms
                // after the "c".
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);

                // Returning false lets SearchView keep its own handling of text changes.
                return false;
            }
        });
        // Runs on the thread that created it, here the main thread, so the suggestion request and
        // its adapter updates start from the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == TRIGGER_AUTO_COMPLETE) {
                        // Reads the field when the message fires rather than the text passed at
                        // the keystroke, so the request uses the latest text; an empty field sends
                        // no request.
                        if (!TextUtils.isEmpty(searchTextView.getText())) {
                            makeApiCall(searchTextView.getText().toString());
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Returning false means the message is not marked as consumed by this callback.
                return false;
            }
        });


        //handling chip groups
        chipGroup = view.findViewById(R.id.chip_group);
        // Chips start a search from a preset term, skipping the block list check before the IP
        // lookup; that check still runs inside goToServersFrag.
        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {

                try {
                    // When a chip is unchecked, checkedId is View.NO_ID, findViewById returns
                    // null, and the outer catch ends the handler without a search.
                    Chip chip = group.findViewById(checkedId);
                    String searchTerm = chip.getText().toString();
                    // The chip label is stored as is, spaces included, unlike the suggestion path.
                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), searchTerm);

                    // The network check uses getContext here, while the other two paths pass
                    // getActivity.
                    if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {
                        try {
                            if (ipRetroClient != null) {
                                ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                                    @Override
                                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                                        try {
                                            IpModel ipModel = response.body();
                                            if (ipModel != null) {
                                                try {
                                                    country_code = ipModel.getCountryCode();
                                                } catch (NullPointerException e) {
                                                }
                                            }
                                            // Uses equals where the other paths use contentEquals;
                                            // for a String argument both compare the characters in
                                            // the same way, so the rule is the same.
                                            if (country_code.equals("RU") || country_code.equals("IN") || country_code.equals("JP") || country_code.equals("HK") || countrycode.contains("in") ||
                                                    countrycode.contains("IN") || locale.contains("IN") || locale.contains("in") ||
                                                    countrycode.contains("ru") || countrycode.contains("RU") || locale.contains("RU") || locale.contains("ru") ||
                                                    countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp") ||
                                                    countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {
                                                Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    goToServersFrag(searchTerm);

                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();

                                                }


                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();

                                        }
                                    }

                                    // A failed lookup is ignored here as well.
                                    @Override
                                    public void onFailure(Call<IpModel> call, Throwable t) {

                                    }
                                });
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;

    }

    //attaching context
    @Override
    public void onAttach(Context context) {
        // The fragment's context is the hosting activity, which must implement IMainActivity or
        // this cast throws ClassCastException.
        super.onAttach(context);
        iMainActivity = (IMainActivity) getActivity();
    }

    /**
     * Any caller can reach this after the region check; it runs the block list check once more,
     * then sets up the view models and navigates.
     */
    public void goToServersFrag(String searchTerm) {
        try {
            if (!searchTerm.contains("Aai Paapi") && !searchTerm.contains("aai paapi") && !searchTerm.contains("Aai paapi") && !searchTerm.contains("paapi") &&
                    !searchTerm.contains("Paapi") && !searchTerm.contains("Kismat Konnection") && !searchTerm.contains("kismat konnection") && !searchTerm.contains("Kismat konnection") &&
                    !searchTerm.contains("kismat") && !searchTerm.contains("Kismat") && !searchTerm.contains("Neeraj Shridhar") && !searchTerm.contains("neeraj shridhar") &&
                    !searchTerm.contains("Neeraj shridhar") && !searchTerm.contains("MOVE YOUR BODY") && !searchTerm.contains("move your body") && !searchTerm.contains("move") &&
                    !searchTerm.contains("Move") && !searchTerm.contains("MOVE YOUR BODY NOW") && !searchTerm.contains("BODY") && !searchTerm.contains("body") && !searchTerm.contains("MUST HAVE DANCE COLLECTION")) {
                // ViewModelProviders keeps one instance per class in the activity's store. The
                // factory, and with it searchTerm, is used only when no instance exists yet; a
                // later call returns the existing model unchanged.
                serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), searchTerm)).get(ServerOneViewModel.class);
                serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), searchTerm)).get(ServerTwoViewModel.class);
                serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), searchTerm)).get(ServerFourViewModel.class);
                // Records in preferences that the server screens were opened from a search.
                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "SEARCH");
            } else {
                Toast.makeText(getActivity(), "No, Result Found " + searchTerm, Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Navigation runs whether or not the view models were set up above, because this try block
        // is separate from the first.
        try {
            // Navigating only while the search screen is current stops a second tap or a late
            // callback from running the action from another destination, where it would throw
            // IllegalArgumentException.
            if (navController.getCurrentDestination().getId() == R.id.searchFragment) {
                navController.navigate(R.id.action_searchFragment_to_serverTabsFragment);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the view references so the old view tree can be garbage collected while the fragment
     * object lives on, for example between a detach and attach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //cleaning up references
        view = null;
        // Cleared here; onResume sets it again because a detach and reattach does not call
        // onAttach a second time.
        iMainActivity = null;
        mp3Downloader = null;
        ipRetroClient = null;
        // Resetting the country code means the next region check relies only on a fresh lookup
        // response.
        country_code = null;
        chipGroup = null;
        toSearch = null;
        navController = null;

        searchTextView = null;
        searchView = null;
        // The null checks change nothing, since each branch only assigns null; the models
        // themselves stay in the activity's store.
        if (serverOneViewModel != null) {
            serverOneViewModel = null;
        }
        if (serverTwoViewModel != null) {
            serverTwoViewModel = null;
        }
        if (serverFourViewModel != null) {
            serverFourViewModel = null;
        }
    }

    //Api Call for AutoComplete Suggestions
    private void makeApiCall(String text) {
        // Fetches suggestions for the typed text; ApiCall builds the request, and this listener
        // fills the adapter from the reply.
        ApiCall.make(getActivity(), text, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //suggestions are the second element of the response array
                List<String> stringList = new ArrayList<>();
                try {
                    // The reply is expected to be a JSON array whose element at index 1 is an
                    // array of suggestion strings; for example ["ab", ["abba", "abc"]] gives two
                    // suggestions.
                    JSONArray array = new JSONArray(response);
                    // If parsing fails partway, the loop stops and the items already added are
                    // still shown.
                    for (int i = 0; i < array.getJSONArray(1).length(); i++) {
                        String item = array.getJSONArray(1).getString(i);
                        stringList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //set data here and notify
                autoSuggestAdapter.setData(stringList);
                // Runs even when the list is empty, so a failed parse clears the old suggestions.
                autoSuggestAdapter.notifyDataSetChanged();
            }
        }, new com.android.volley.Response.ErrorListener() {
            // On a failed request the adapter keeps its earlier suggestions.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // iMainActivity is null only after onDestroyView, so the toolbar title is reset just on
        // that return, while onCreate sets it on first creation.
        if (iMainActivity == null) {
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.search));
        }
    }
}
