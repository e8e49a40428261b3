/*
 * Shows a two-column grid of items fetched for a parent id kept in shared preferences, after an IP
 * lookup decides whether to load them at all. onCreate reads the stored parent id, title and
 * origin, plus the locale and network country. onCreateView builds the view, and setAdapter starts
 * the IP request, whose response either shows a toast or calls initSongsData. initSongsData asks
 * RetrofitViewModel for the items and fills SongsAdapter from its LiveData. A tap stores the item
 * name, prepares three server view models with it and opens the server tabs screen, while the back
 * button advances a stored counter and leaves by a route chosen by the stored origin.
 */
package com.drasazo.music_downloader.NavigateFragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.drasazo.music_downloader.Adapters.RecyclerViewAdapters.SongsAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.Models.TrendingSongs;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.RetrofitViewModel;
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

public class CountriesFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CountriesFragment";

    //Instance variables
    private View view;
    /**
     * Obtained from the activity's store, so it outlives this fragment's view and is shared with
     * anything else scoped to that activity.
     */
    private RetrofitViewModel retrofitViewModel;
    private NavController navController;
    private LottieAnimationView lottieAnimationView;
    private Mp3Downloader mp3Downloader;
    /**
     * Parent id passed to getAlbumsArtist; read from preferences in onCreate and again in
     * onResume.
     */
    private String comingParentId;
    /**
     * Title text shown in the header and the toolbar, read from the same preferences.
     */
    private String comingFrom;
    /**
     * Country code from the IP lookup; it stays null until a response body supplies one, and
     * onDestroyView resets it to null.
     */
    private String country_code;
    /**
     * Locale country and network country ISO, read once in onCreate; either stays null if reading
     * fails there.
     */
    String locale;
    String countrycode;

    private AppCompatImageView back;
    private AppCompatTextView title;
    private RecyclerView recyclerView;
    private SongsAdapter songsAdapter;
    private ArrayList<TrendingSongs> trendingSongsArrayList;
    private IpRetroClient ipRetroClient;
    private IMainActivity iMainActivity;
    /**
     * Origin marker read in onCreate; onClick compares it with "HOME" and "SEEALLCOUNTRIES" to
     * pick where back leads.
     */
    private String fromFragment;
    /**
     * Set on each item tap and held only so that onDestroyView can drop the references.
     */
    private ServerOneViewModel serverOneViewModel;
    private ServerTwoViewModel serverTwoViewModel;
    private ServerFourViewModel serverFourViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are read before the view exists, so setAdapter can use the title and
        // initSongsData can use the id.
        comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_parent_id));
        comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from));
        fromFragment = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from_coming_val));

        // Both exceptions are caught so that a missing activity or configuration leaves locale or
        // countrycode null instead of failing creation. The region check in setAdapter may then
        // throw, and it is caught there.
        try {
            locale = getResources().getConfiguration().locale.getCountry();

            TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            countrycode = manager.getNetworkCountryIso();

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IllegalStateException ile) {
            ile.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_countries, container, false);

        retrofitViewModel = ViewModelProviders.of(getActivity()).get(RetrofitViewModel.class);
        // Found through the activity's nav host, so the controller is the one that holds
        // countriesFragment and the server tabs destination.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        lottieAnimationView = view.findViewById(R.id.animation_view);

        // New instances are made each time the view is created; onDestroyView sets both to null.
        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();

        setAdapter();
        return view;
    }

    /**
     * Besides wiring the header and grid, this method starts all data loading. Nothing is
     * requested unless the network check passes, and the item request only runs from the IP
     * response.
     */
    private void setAdapter() {

        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);


        title.setTextColor(getActivity().getResources().getColor(R.color.white));
        title.setText(comingFrom);
        back.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView_countires);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new CustomItemAnimator());

        // With no network, no request is made and the grid stays empty with no message.
        if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
            if (ipRetroClient != null) {
                // enqueue runs the request asynchronously; Retrofit on Android delivers the
                // callback on the main thread, so views can be touched directly inside it.
                ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                    @Override
                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                        try {
                            IpModel ipModel = response.body();
                            if (ipModel != null) {
                                try {
                                    country_code = ipModel.getCountryCode();
                                } catch (NullPointerException npe) {
                                    // keep the previous country code
                                }
                            }

                            try {
                                // Items are withheld when the IP country code equals RU, IN, JP or
                                // HK, or when the network ISO or locale country contains one of
                                // those codes in upper or lower case. Example: IP code "US",
                                // network "us" and locale "US" match none of them, so the
                                // animation starts and the items load, while network "in" alone is
                                // enough to show the toast. If country_code is still null,
                                // contentEquals throws and the catch below skips both branches.
                                if (country_code.contentEquals("RU") || country_code.contentEquals("IN") || country_code.contentEquals("JP")
                                        || country_code.contentEquals("HK") || countrycode.contains("in") || countrycode.contains("IN")
                                        || locale.contains("IN") || locale.contains("in") || countrycode.contains("ru") || countrycode.contains("RU")
                                        || locale.contains("RU") || locale.contains("ru") || countrycode.contains("jp") || countrycode.contains("JP")
                                        || locale.contains("JP") || locale.contains("jp") || countrycode.contains("hk") || countrycode.contains("HK")
                                        || locale.contains("HK") || locale.contains("hk")) {
                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (lottieAnimationView != null) {
                                        lottieAnimationView.setVisibility(View.VISIBLE);
                                        // The loading animation stays visible until the observer
                                        // in initSongsData receives a result.
                                        lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                                        lottieAnimationView.playAnimation();

                                    }
                                    initSongsData(comingParentId);
                                }
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }

                    // A failed lookup does nothing, so neither the toast nor the items appear, and
                    // the animation never starts.
                    @Override
                    public void onFailure(Call<IpModel> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Each call makes a fresh list and adapter and registers a new observer. It is only reached
     * from the IP response, so it normally runs once per view.
     */
    private void initSongsData(String id) {
        try {
            trendingSongsArrayList = new ArrayList<>();
            songsAdapter = new SongsAdapter(getContext());
            try {
                recyclerView.setAdapter(songsAdapter);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }

            // The result arrives through getResponse, so the observer below must be attached for
            // the grid to fill. LiveData also hands a new observer the latest stored value, which
            // can be an earlier result.
            retrofitViewModel.getAlbumsArtist(id);

            // The observer is registered on the activity's lifecycle, not the view's. It therefore
            // outlives this view and is removed explicitly in onDestroyView.
            retrofitViewModel.getResponse().observe(getActivity(), new Observer<ArrayList<HomeResponse>>() {
                @Override
                public void onChanged(ArrayList<HomeResponse> homeResponses) {
                    try {
                        trendingSongsArrayList = new ArrayList<>();
                        // A null or empty result submits the empty list, which clears the grid,
                        // and the animation is still hidden below.
                        if (homeResponses != null && homeResponses.size() > 0) {
                            for (HomeResponse homeAlbumsResponse : homeResponses) {
                                TrendingSongs songs = new TrendingSongs(homeAlbumsResponse.getName(), homeAlbumsResponse.getApp_img());
                                songs.setId(homeAlbumsResponse.getId());
                                // Each emission fills the new list made above, so items from
                                // an earlier emission are not kept.
                                trendingSongsArrayList.add(songs);
                            }
                            try {
                                songsAdapter.submitList(trendingSongsArrayList);
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                        } else {
                            try {
                                songsAdapter.submitList(trendingSongsArrayList);
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                        }

                        // lottieAnimationView is null after onDestroyView, so a late emission
                        // skips this block.
                        if (lottieAnimationView != null) {
                            lottieAnimationView.pauseAnimation();
                            lottieAnimationView.setVisibility(View.INVISIBLE);
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            songsAdapter.setOnItemClickListener(new SongsAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // The item name is the only value taken from the tapped entry; it is stored as
                    // the search text for the next screen.
                    String songName = songsAdapter.getData(position).getSong_name();

                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), songName);
                    // The "COUNTRY_FRAGMENT" marker is written under pref_from_country for screens
                    // that read that key.
                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "COUNTRY_FRAGMENT");

                    //start view model
                    try {
                        // All three view models are scoped to the activity, so the server tabs
                        // screen can get the same instances. If one already exists there,
                        // ViewModelProviders returns it, and its factory with this song name is
                        // not used.
                        serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), songName))
                                .get(ServerOneViewModel.class);
                        serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), songName))
                                .get(ServerTwoViewModel.class);
                        serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), songName))
                                .get(ServerFourViewModel.class);
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();

                    }

                    //go to server tabs fragment
                    try {
                        // The action runs only while this fragment is the current destination, so
                        // a second quick tap after navigation has already moved on is ignored
                        // instead of throwing IllegalArgumentException.
                        if (navController.getCurrentDestination().getId() == R.id.countriesFragment) {
                            navController.navigate(R.id.action_countriesFragment_to_serverTabsFragment);
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                    }
                }
            });
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must implement IMainActivity, or this cast throws
        // ClassCastException.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This runs only while the fragment is attached, because getActivity is the lifecycle
            // owner the observers were added with.
            if (isAdded()) {
                retrofitViewModel.getResponse().removeObservers(getActivity());
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Dropping the view references lets the view hierarchy be collected while the fragment
            // object itself may be kept, for example on the back stack.
            view = null;
            if (lottieAnimationView != null) {
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView = null;
                } else {
                    lottieAnimationView = null;
                }
            }
            iMainActivity = null;

            recyclerView = null;
            songsAdapter = null;
            try {
                if (retrofitViewModel != null) {
                    // Observers are removed here for the owner they were added with, the
                    // activity, so they do not pile up as the view is rebuilt.
                    retrofitViewModel.getResponse().removeObservers(getActivity());
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            navController = null;
            serverOneViewModel = null;
            serverTwoViewModel = null;
            serverFourViewModel = null;

            // The list is cleared and nulled only when it has items; an empty list is left in
            // place.
            if (trendingSongsArrayList != null) {
                if (trendingSongsArrayList.size() > 0) {
                    trendingSongsArrayList.clear();
                    trendingSongsArrayList = null;
                }
            }

            mp3Downloader = null;
            ipRetroClient = null;
            // Reset so that the next view's IP lookup starts with no code.
            country_code = null;

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that values written elsewhere, such as by onClick before it
        // moves to the see-all screen, are picked up.
        comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_parent_id));
        comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from));

        // onAttach already sets iMainActivity, so the toolbar title is set here only after
        // onDestroyView has cleared it, that is, when the fragment comes back with a rebuilt view.
        if (iMainActivity == null) {
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(comingFrom);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // The counter is read from preferences and kept in Constants.ADS_BACK. A stored -5
            // becomes 0; otherwise the counter goes up by one, and on reaching 3 it is saved as 0.
            // Example: a stored 2 becomes 3, is saved, then is reset and saved as 0, so the stored
            // value runs 0, 1, 2, 0.
            Constants.ADS_BACK = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add_back));
            if (Constants.ADS_BACK == -5) {
                Constants.ADS_BACK = 0;
            } else {
                Constants.ADS_BACK++;
            }
            SharedPreferencesManager.setSomeIntValue(getActivity(), getActivity().getResources().getString(R.string.pref_add_back), Constants.ADS_BACK);
            if (Constants.ADS_BACK == 3) {
                Constants.ADS_BACK = 0;
                SharedPreferencesManager.setSomeIntValue(getActivity(), getActivity().getResources().getString(R.string.pref_add_back), Constants.ADS_BACK);
            }
            try {
                // HOME pops the stack back to bottom_home. SEEALLCOUNTRIES instead writes a parent
                // id, title and origin marker into preferences, then navigates forward. Any other
                // origin, or null, leaves the back button doing nothing beyond updating the
                // counter.
                if (fromFragment != null && fromFragment.contentEquals("HOME")) {
                    if (navController != null) {
                        if (navController.getCurrentDestination().getId() == R.id.countriesFragment) {
                            // Passing false keeps bottom_home itself on the stack and removes only
                            // the destinations above it.
                            navController.popBackStack(R.id.bottom_home, false);
                        }
                    }
                } else if (fromFragment != null && fromFragment.contentEquals("SEEALLCOUNTRIES")) {
                    if (navController != null) {
                        if (navController.getCurrentDestination().getId() == R.id.countriesFragment) {
                            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_parent_id), Constants.EXPLORE_TRENDINGS);
                            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from), "Top Countries");
                            SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_coming_val), "COUNTRIESFRAG");
                            navController.navigate(R.id.action_countriesFragment_to_seeAllCountriesFragment);
                        }
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
    }
}
