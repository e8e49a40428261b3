/*
 * Shows a two-column grid of items for the parent id saved in shared preferences, and opens the
 * server tabs screen when one of them is tapped. When the view is built it first asks an IP lookup
 * service for the country code; if that code, the network country or the locale country matches
 * RU, IN, JP or HK, it only shows a toast. Otherwise it starts a Lottie loading animation and asks
 * the activity-scoped RetrofitViewModel to load that parent's items. Results arrive through the
 * view model's LiveData, are turned into TrendingSongs rows for SongsAdapter, and then hide the
 * animation. Tapping a row saves its name as the search text, sets up three server view models
 * with it and navigates; the back button updates a counter in preferences and pops to the home
 * tab.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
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

/**
 * Listens for clicks only on the back button, which setAdapter registers.
 */
public class AlbumsArtistsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AlbumsArtistsFragment.class.getSimpleName();
    private View view;
    private IMainActivity iMainActivity;
    private RecyclerView recyclerView;
    /**
     * Parent id, header text and source screen name, read from shared preferences in onCreate;
     * onResume rereads only the first two.
     */
    private String comingParentId;
    private String comingFrom;
    private String fromFragment;
    private RetrofitViewModel retrofitViewModel;
    private ArrayList<TrendingSongs> trendingSongsArrayList;
    private SongsAdapter songsAdapter;
    /**
     * Country of the device locale and the network country ISO from TelephonyManager; if
     * onCreate's lookup throws before a value is set, that value stays null and the region check
     * in setAdapter reads it as null.
     */
    String locale;
    String countrycode;
    private NavController navController;
    private ServerOneViewModel serverOneViewModel;
    private ServerTwoViewModel serverTwoViewModel;
    private ServerFourViewModel serverFourViewModel;
    private LottieAnimationView lottieAnimationView;
    private AppCompatTextView title;
    private AppCompatImageView back;
    private Toolbar toolbar;
    private Mp3Downloader mp3Downloader;
    private IpRetroClient ipRetroClient;
    /**
     * Country code returned by the IP lookup in setAdapter; stays null when the response body is
     * null.
     */
    private String country_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; fromFragment is not reread in onResume, so the back button always uses
        // the value seen at creation.
        comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_parent_id));
        comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from));
        fromFragment = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from_coming_val));

        // A missing activity or telephony service throws here; the exception is only logged, and
        // whatever was assigned before the throw is kept.
        try {
            locale = getResources().getConfiguration().locale.getCountry();
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
            countrycode = tm.getNetworkCountryIso();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_albums_artists, container, false);
        // Scoped to the activity, so this view model and its LiveData are shared with other
        // fragments of that activity and outlive this fragment's view.
        retrofitViewModel = ViewModelProviders.of(getActivity()).get(RetrofitViewModel.class);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // Both helpers must exist before setAdapter runs, because it checks them for null and uses
        // them to decide whether any request is made.
        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();
        lottieAnimationView = view.findViewById(R.id.animation_view);
        setAdapter();
        return view;
    }

    /**
     * Wires the header and the grid, then runs the IP lookup whose response alone decides whether
     * items get loaded; nothing else in this fragment starts the load.
     */
    private void setAdapter() {
        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);
        title.setTextColor(getActivity().getResources().getColor(R.color.white));
        title.setText(comingFrom);
        back.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.alb_art_recyclerView);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new CustomItemAnimator());

        // Without a network connection nothing is requested and the grid stays empty; this
        // fragment makes no retry.
        if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getActivity())) {
            if (ipRetroClient != null) {
                ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                    @Override
                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {
                        try {
                            IpModel res = response.body();
                            if (res != null) {
                                try {
                                    country_code = res.getCountryCode();

                                } catch (NullPointerException e) {

                                }
                            }
                            // Matches if the IP code equals RU, IN, JP or HK, or if the network or
                            // locale country contains any of those in either case; for example, an
                            // IP code of DE with a network ISO of "in" still matches. A null value
                            // reached in this test throws a NullPointerException, which is caught,
                            // so neither branch runs.
                            try {
                                if (country_code.equals("RU") || country_code.equals("IN") || country_code.equals("JP") || country_code.equals("HK") || countrycode.contains("in") || countrycode.contains("IN") || locale.contains("IN") || locale.contains("in") ||
                                        countrycode.contains("ru") || countrycode.contains("RU") || locale.contains("RU") || locale.contains("ru") ||
                                        countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp") ||
                                        countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {

                                    // No request is made in this branch, so the grid stays empty.
                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (lottieAnimationView != null) {
                                        lottieAnimationView.setVisibility(View.VISIBLE);
                                        lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                                        lottieAnimationView.playAnimation();
                                    }
                                    // Reads comingParentId when the response arrives, so a value
                                    // reread by onResume before then is the one used.
                                    initSongsData(comingParentId);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed lookup is ignored: there is no animation, no toast and no list
                    // load.
                    @Override
                    public void onFailure(Call<IpModel> call, Throwable t) {

                    }
                });

            }
        }

    }

    /**
     * Creates a fresh list and adapter, asks the view model to load the items for parentId, and
     * observes the response LiveData with the activity as owner.
     */
    private void initSongsData(String parentId) {
        try {
            trendingSongsArrayList = new ArrayList<TrendingSongs>();
            songsAdapter = new SongsAdapter(getContext());
            try {
                recyclerView.setAdapter(songsAdapter);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The request is started before observing; LiveData hands its current value to a new
            // observer, so a result still held from an earlier load can be shown first.
            retrofitViewModel.getAlbumsArtist(parentId);
            // The owner is the activity, not this fragment, so the observer stays registered until
            // onDestroyView or onDestroy removes it, and each call to this method adds another
            // one.
            retrofitViewModel.getResponse().observe(this.getActivity(), new Observer<ArrayList<HomeResponse>>() {
                @Override
                public void onChanged(@Nullable ArrayList<HomeResponse> homeResponseArrayList) {
                    try {
                        // Each change fills a new list, so rows never add up and the adapter
                        // always gets a list it has not seen.
                        trendingSongsArrayList = new ArrayList<TrendingSongs>();
                        // Each response entry becomes a TrendingSongs built from its name and app
                        // image, with its id copied in; row order follows the response.
                        if (homeResponseArrayList != null && homeResponseArrayList.size() > 0) {
                            try {
                                for (HomeResponse res : homeResponseArrayList) {
                                    TrendingSongs trendingSong = new TrendingSongs(res.getName(), res.getApp_img());
                                    trendingSong.setId(res.getId());
                                    trendingSongsArrayList.add(trendingSong);
                                }
                                songsAdapter.submitList(trendingSongsArrayList);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // A null or empty response submits the empty new list, which
                                // clears any rows shown before.
                                songsAdapter.submitList(trendingSongsArrayList);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        // The animation is hidden after every delivered response, whether it is
                        // empty or not.
                        if (lottieAnimationView != null) {
                            lottieAnimationView.pauseAnimation();
                            lottieAnimationView.setVisibility(View.INVISIBLE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The position indexes the adapter's current list, which is the last list submitted by
            // the observer.
            songsAdapter.setOnItemClickListener(new SongsAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // The tapped row's name is the only value passed on: it becomes the saved
                    // search text and the argument of all three view model factories.
                    String songNameOnly = songsAdapter.getData(position).getSong_name();
                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_search_txt), songNameOnly);
                    try {
                        // ViewModelProviders returns an instance already stored for the activity
                        // unchanged, so each factory and the name it carries only take effect the
                        // first time that view model class is created there.
                        serverOneViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer1(getActivity().getApplication(), songNameOnly)).get(ServerOneViewModel.class);
                        serverTwoViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer2(getActivity().getApplication(), songNameOnly)).get(ServerTwoViewModel.class);
                        serverFourViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactoryServer4(getActivity().getApplication(), songNameOnly)).get(ServerFourViewModel.class);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_country), "ALBUMARTIST");

                    try {
                        // Navigating only while this fragment is the current destination stops a
                        // quick second tap from running the action from another screen, where
                        // navigate throws IllegalArgumentException.
                        if (navController.getCurrentDestination().getId() == R.id.albumsArtistsFragment) {
                            navController.navigate(R.id.action_albumsArtistsFragment_to_serverTabsFragment);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity, so a host that does not implement IMainActivity throws
        // ClassCastException here.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAdded guards getActivity; removeObservers with the activity drops every observer that
        // owner has on this LiveData, including any added elsewhere for the same activity.
        try {
            if (isAdded()) {
                retrofitViewModel.getResponse().removeObservers(getActivity());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases view references so the destroyed view is not held; a later onCreateView
        // rebuilds all of them, including the helpers and the adapter.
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
        // Removing the activity-owned observers here keeps onChanged from running against the
        // nulled adapter and animation once the view is gone.
        try {
            if (retrofitViewModel != null) {
                if (retrofitViewModel.getResponse() != null) {
                    retrofitViewModel.getResponse().removeObservers(getActivity());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        navController = null;
        serverOneViewModel = null;
        serverTwoViewModel = null;
        serverFourViewModel = null;
        // The list is cleared and nulled only when it has rows; an empty list is left in place.
        if (trendingSongsArrayList != null && trendingSongsArrayList.size() > 0) {
            trendingSongsArrayList.clear();
            trendingSongsArrayList = null;
        }
        mp3Downloader = null;
        ipRetroClient = null;
        country_code = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the parent id and title so a value saved while this fragment was paused shows in
        // the header; the grid is not reloaded here.
        comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_parent_id));
        comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_from));
        if (title != null) {
            title.setText(comingFrom);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Counter kept in preferences: a stored -5 becomes 0, any other value goes up by
                // one and is saved, and reaching 3 resets it to 0 and saves again. For example, a
                // stored 2 becomes 3, then 0.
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
                    // Pops back to the home tab, keeping it on the stack, only when the source
                    // saved in onCreate is HOME or SERVERSFRAG and this fragment is on top; any
                    // other source makes the back tap navigate nowhere.
                    if (fromFragment != null && fromFragment.contentEquals("HOME") || fromFragment != null && fromFragment.contentEquals("SERVERSFRAG")) {
                        if (navController != null && navController.getCurrentDestination().getId() == R.id.albumsArtistsFragment) {
                            navController.popBackStack(R.id.bottom_home, false);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
