/*
 * Shows a two-column grid of countries, loaded through the activity-scoped RetrofitViewModel for a
 * parent id that earlier screens store in SharedPreferences. onCreate reads the parent id, title
 * and origin marker. onCreateView then builds the grid and, if a network is available, asks an IP
 * service for a country code. Only when that code, the network country and the locale all pass the
 * check does it show a loading animation and request the countries. A tap stores the chosen
 * country under the same preference keys and navigates onward, and the back button updates a
 * stored counter before popping to the home destination.
 */
package com.drasazo.music_downloader.NavigateFragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.drasazo.music_downloader.Adapters.RecyclerViewAdapters.CountrySongsAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.HomeResponse;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.RetrofitViewModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllCountriesFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "SeeAllCountriesFragment";
    /**
     * Set in onAttach, cleared in onDestroyView and set again in onResume, so it is non-null while
     * the fragment is shown.
     */
    private IMainActivity iMainActivity;
    private NavController navController;
    private RecyclerView recyclerView;
    private View view;
    private RetrofitViewModel retrofitViewModel;
    private CountrySongsAdapter countrySongsAdapter;
    /**
     * Origin marker read once in onCreate; back navigation runs only when it is "HOME" or
     * "COUNTRIESFRAG".
     */
    private String fromFragment;
    private String comingFrom, comingParentId;
    /**
     * Network country ISO and locale country; both stay null if the lookup in onCreate throws.
     */
    String countrycode,locale ;
    private IpRetroClient ipRetroClient;
    /**
     * Country code returned by the IP service, set inside the async callback.
     */
    private String country_code;
    private ArrayList<HomeResponse> allCountriesList;
    private Mp3Downloader mp3Downloader;
    private AppCompatTextView title;
    private LottieAnimationView lottieAnimationView;
    private AppCompatImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any view exists, so setAdapter can use comingFrom as the title and
        // initSongsData the parent id.
        comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(),
                getResources().getString(R.string.pref_parent_id));
        comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(),
                getResources().getString(R.string.pref_from));

        fromFragment = SharedPreferencesManager.getSomeStringValue(getActivity(),
                getResources().getString(R.string.pref_from_coming_val));
        // onAttach runs before onCreate, so iMainActivity is normally already set here.
        if (iMainActivity!=null) iMainActivity.setToolbarTitle(comingFrom);

        // If the activity or telephony service is missing, the exception is caught and countrycode
        // or locale stays null.
        try {
            locale = getResources().getConfiguration().locale.getCountry();
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            countrycode = telephonyManager.getNetworkCountryIso();

        }catch (NullPointerException | IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_see_all_countries, container, false);
        // Scoped to the activity, so the fetched data and its observers live as long as the
        // activity, not this view.
        retrofitViewModel = ViewModelProviders.of(getActivity()).get(RetrofitViewModel.class);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        lottieAnimationView = view.findViewById(R.id.animation_view);
        // Created anew on each view creation because onDestroyView nulls them, and setAdapter
        // checks both.
        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();
        setAdapter();
        return view;
    }

    private void setAdapter() {

        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);
        title.setTextColor(getActivity().getResources().getColor(R.color.white));
        title.setText(comingFrom);
        back.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new CustomItemAnimator());

        // Without a network nothing is requested and the grid stays empty with no message shown.
        if (mp3Downloader!=null && mp3Downloader.isNetWorkAvailable(getContext())) {
            if (ipRetroClient!=null) {
                // Asynchronous call; the whole check and load happen later in onResponse.
                ipRetroClient.getApi().getIp().enqueue(new Callback<IpModel>() {
                    @Override
                    public void onResponse(Call<IpModel> call, Response<IpModel> response) {

                        try {
                            IpModel ipDataLocation = response.body();
                            // A null body skips everything silently, with no animation and no
                            // list.
                            if (ipDataLocation!=null) {

                                try {
                                    country_code = ipDataLocation.getCountryCode();

                                    // No songs are loaded for RU, IN, JP or HK, judged by IP, network country and locale
                                    if (!country_code.contentEquals("RU") && !country_code.contentEquals("IN") &&
                                            !country_code.contentEquals("JP") && !country_code.contentEquals("HK") && !countrycode.contains("in") &&
                                            !countrycode.contains("IN") && !locale.contains("IN") && !locale.contains("in") &&
                                            !countrycode.contains("ru") && !countrycode.contains("RU") && !locale.contains("RU") &&
                                            !locale.contains("ru") && !countrycode.contains("jp") && !countrycode.contains("JP") &&
                                            !locale.contains("JP") && !locale.contains("jp") && !countrycode.contains("hk")
                                            && !countrycode.contains("HK") && !locale.contains("HK")
                                            && !locale.contains("hk")){

                                        // Started before the request so it shows until the
                                        // observer hides it.
                                        if(lottieAnimationView!=null) {
                                            lottieAnimationView.setVisibility(View.VISIBLE);
                                            lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                                            lottieAnimationView.playAnimation();
                                        }
                                        initSongsData(comingParentId);
                                    }else {
                                        // The blocked case shows this toast and never requests
                                        // countries; a null countrycode or locale instead throws
                                        // in the check and is caught below with no toast.
                                        Toast.makeText(getActivity(),"Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (NullPointerException e){
                                    e.printStackTrace();
                                }
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    // A failed IP call is ignored, so the grid stays empty.
                    @Override
                    public void onFailure(Call<IpModel> call, Throwable t) {

                    }
                });
            }
        }

    }

    private void initSongsData(String comingParentId) {

        try {
            allCountriesList = new ArrayList<>();
            countrySongsAdapter = new CountrySongsAdapter(getContext());
            try {
                // The adapter is attached before data arrives so later submitList calls render
                // straight into the grid.
                recyclerView.setAdapter(countrySongsAdapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // The request is issued first and the observer is bound to the activity lifecycle, so
            // it stays active until onDestroyView removes it.
            retrofitViewModel.getCountriesData(comingParentId);
            retrofitViewModel.getResponseCountries().observe(getActivity(), responseCountries -> {
                try {
                    // Each change fills a new list, so items never add up and the adapter always
                    // gets a list it has not seen.
                    allCountriesList = new ArrayList<>();
                    if (responseCountries != null && responseCountries.size() > 0) {

                        try {
                            for (HomeResponse homeResponse : responseCountries) {

                                // Only image, id and name are copied into fresh objects; any other
                                // fields keep their defaults.
                                HomeResponse allCountriesResponse = new HomeResponse();
                                allCountriesResponse.setApp_img(homeResponse.getApp_img());
                                allCountriesResponse.setId(homeResponse.getId());
                                allCountriesResponse.setName(homeResponse.getName());
                                allCountriesList.add(allCountriesResponse);
                            }

                            countrySongsAdapter.submitList(allCountriesList);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // A null or empty response submits the empty list, which clears the
                            // grid.
                            countrySongsAdapter.submitList(allCountriesList);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    // Hidden on both branches, so the loader disappears whether or not countries
                    // came back.
                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            });

            countrySongsAdapter.setOnItemClickListener(position -> {

                // Position comes from the adapter, so the item is the one currently shown at that
                // place.
                HomeResponse itemAt = countrySongsAdapter.getTrendingAt(position);

                String id = itemAt.getId();

                // These keys are the ones onCreate reads, so the next screen picks up this
                // country; "SEEALLCOUNTRIES" marks the origin for it.
                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_parent_id), id);
                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from), itemAt.getName());
                SharedPreferencesManager.setSomeStringValue(getContext(), getResources().getString(R.string.pref_from_coming_val), "SEEALLCOUNTRIES");

                try {
                    // Navigates only while this screen is still current, so a second tap after
                    // leaving does nothing instead of throwing.
                    if (navController.getCurrentDestination().getId() == R.id.seeAllCountriesFragment) {
                        navController.navigate(R.id.action_seeAllCountriesFragment_to_countriesFragment);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement IMainActivity.
        iMainActivity = (IMainActivity) getActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (isAdded()) {
                retrofitViewModel.getResponse().removeObservers(getActivity());
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops references to the destroyed view and its helpers so they are not held while the
        // fragment sits on the back stack.
        view = null;
        iMainActivity = null;
        recyclerView = null;
        countrySongsAdapter = null;

        if (lottieAnimationView!=null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            } else {
                lottieAnimationView = null;
            }
        }

        if (retrofitViewModel!=null) {
            // The countries observer is bound to the activity, so it must be removed here or it
            // would outlive this view and a new view would add a second one.
            if (retrofitViewModel.getResponseCountries() != null)
                retrofitViewModel.getResponseCountries().removeObservers(getActivity());
            retrofitViewModel = null;
        }

        navController = null;
        // The list is cleared and dropped only when it holds items.
        if (allCountriesList!=null && allCountriesList.size()>0) {
            allCountriesList.clear();
            allCountriesList = null;
        }
        mp3Downloader = null;
        ipRetroClient = null;
        // The next view creation fetches the IP code again.
        country_code = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // A country tap stores that country under these keys, so they are read only while this
        // screen has no values of its own yet; back from a country keeps all countries.
        if (comingParentId == null) {
            comingParentId = SharedPreferencesManager.getSomeStringValue(getActivity(),
                    getResources().getString(R.string.pref_parent_id));
            comingFrom = SharedPreferencesManager.getSomeStringValue(getActivity(),
                    getResources().getString(R.string.pref_from));
        }
        // After onDestroyView this is null, so returning to the screen reattaches the activity and
        // sets the title again here.
        if (iMainActivity==null) {
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(comingFrom);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Counter persisted across visits: a stored -5 becomes 0, any other value goes up
                // by one and is saved. For example, stored 2 becomes 3, is saved, then reaches the
                // reset below and is saved again as 0.
                Constants.ADS_BACK = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add_back));
                if (Constants.ADS_BACK==-5) {
                    Constants.ADS_BACK = 0;
                }
                else Constants.ADS_BACK++;

                SharedPreferencesManager.setSomeIntValue(getActivity(), getActivity().getResources().getString(R.string.pref_add_back), Constants.ADS_BACK);
                // The counter never stays at 3; it wraps to 0 and that value replaces the 3 just
                // written.
                if (Constants.ADS_BACK == 3){
                    Constants.ADS_BACK = 0;
                    SharedPreferencesManager.setSomeIntValue(getActivity(), getActivity().getResources().getString(R.string.pref_add_back), Constants.ADS_BACK);
                }
                try {
                    // && binds tighter than ||, so this is (non-null and HOME) or (non-null and
                    // COUNTRIESFRAG); any other origin only updates the counter.
                    if (fromFragment != null && fromFragment.contentEquals("HOME") ||
                            fromFragment != null && fromFragment.contentEquals("COUNTRIESFRAG")) {
                        if (navController!=null && navController.getCurrentDestination().getId() == R.id.seeAllCountriesFragment) {
                            // Pops back to bottom_home without removing it, leaving it as the
                            // current destination.
                            navController.popBackStack(R.id.bottom_home, false);
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

                break;
        }
    }
}
