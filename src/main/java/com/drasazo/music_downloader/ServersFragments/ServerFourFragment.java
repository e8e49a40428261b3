/*
 * This fragment shows a list of songs for the search text saved in shared preferences, and lets
 * the user play or download them. onCreate starts three ad SDKs and reads the query, the resource
 * locale's country and the network country code. onCreateView builds the list and asks an IP
 * lookup service for the country, and the search runs only if none of the three country values
 * matches one of four listed codes. getServerThreeSongs fetches the results, then makes one info
 * call per result to get its stream URL. Scrolling rebuilds a media list from the visible rows,
 * which an item click passes to the host activity. Tap counters kept in shared preferences decide
 * when to show interstitials, and a failed ad from one network falls back to another.
 */
package com.drasazo.music_downloader.ServersFragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerThreeAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Music3Data;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.Server_three_res;
import com.drasazo.music_downloader.Models.RetrofitModels.Server3Res.SongInfoRes;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Repositories.ServerThreeRepo;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.SongInfoRetro;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientThree.ThreeRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ServerThreeViewModel;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement IMainActivity, because both onAttach and onCreateView cast
 * getActivity() to it, and that cast throws ClassCastException if the host does not implement it.
 */
public class ServerFourFragment extends Fragment {

    private static final String TAG = "ServerFourFragment";
    /**
     * Created in onCreate. ApplovinAd uses this dialog to show each AppLovin ad it loads.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Holds the most recent AppLovin ad that ApplovinAd received, just before it is shown.
     */
    private AppLovinAd currentAd;
    private View view;
    /**
     * Read once in onCreate and passed to initSongs, so a change to the stored search text only
     * takes effect when onCreate runs again.
     */
    private String query;
    private Mp3Downloader mp3Downloader;
    /**
     * Filled from the IP lookup reply. If the reply has no body, it stays null, the country check
     * throws a NullPointerException that is caught, and no search runs.
     */
    private String country_code;
    private IpRetroClient ipRetroClient;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private AppCompatImageView backImg;
    /**
     * initSongs sets this to a new empty list, and onDestroyView clears it and sets it to null
     * only when it holds items.
     */
    private ArrayList<Music3Data> music3DataArrayList;
    private ServerThreeRepo serverThreeRepo;
    private ServerThreeAdapter serverThreeAdapter;
    private ServerThreeViewModel serverThreeViewModel;
    /**
     * Scroll metrics, recomputed on every scroll event to decide which adapter rows makeList
     * copies into mMediaList.
     */
    private int visibleItemCount, lastVisibleItem, firstVisibleItemPosition;
    /**
     * Holds media items for the rows visible at the last scroll event. It is empty until the first
     * scroll, and an item click hands it to the host as the play queue.
     */
    private ArrayList<MediaMetadataCompat> mMediaList;
    /**
     * Set by DownloadSongs to the WorkManager request that it enqueues.
     */
    private OneTimeWorkRequest downloadReq;
    private AlertDialog alertDialog;
    private IMainActivity iMainActivity;
    private MediaMetadataCompat mSelectedMedia;
    /**
     * Country of the resource configuration's locale, set in onCreate. It stays null if that code
     * throws, and a null value makes the country check throw and skip the search.
     */
    String locale;
    /**
     * Network country ISO from TelephonyManager. It is checked in both letter cases, and a null
     * value stops the search the same way a null locale does.
     */
    String countrycode;
    /**
     * Cancelled and cleared in onDestroyView whenever it is set.
     */
    private DownloadSongs downloadSongs;
    private LottieAnimationView lottieAnimationView;
    private ThreeRetroClient threeRetroClient;
    private SongInfoRetro songInfoRetro;
    /**
     * Unity placement name, used both to load an ad and to check readiness before showing it.
     */
    private String interstitialAdPlacement = "Interstitial";
    /**
     * Registered with UnityAds in onCreate. Only its error callback does anything, and that
     * callback falls back to AppLovin.
     */
    UnityAdsListener myAdsListener = new UnityAdsListener();

    /**
     * Used by startapp_ad to load a StartApp interstitial and to show it once it arrives.
     */
    private StartAppAd startAppAd = new StartAppAd(getActivity());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate initializes all three ad SDKs and records user consent as not given for
        // AppLovin and StartApp, since no user choice is asked for.
        AppLovinSdk.initializeSdk(getContext());
        // Binds the interstitial dialog to the SDK instance for this context, so ApplovinAd can
        // render loaded ads into it.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());

        UnityAds.addListener(myAdsListener);
        // Starts Unity with the game id from resources. startapp_ad checks
        // UnityAds.isInitialized() to decide how long to wait before loading.
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));

        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        // Turns off StartApp's splash ad, so StartApp only shows ads through startapp_ad.
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);
        // Loads the search text that initSongs later sends to the search service.
        query = SharedPreferencesManager.getSomeStringValue(getActivity(),
                getResources().getString(R.string.pref_search_txt));
        // Both lookups sit in one try block. If the locale lookup throws, countrycode is never set
        // either.
        try {
            locale = getResources().getConfiguration().locale.getCountry();
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Android returns this as a lowercase two-letter code, such as "in", which is why the
            // country check tests both the lowercase and uppercase forms.
            countrycode = tm.getNetworkCountryIso();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }   // onCreate Ends ...

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.fragment_server_four, container, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // New Retrofit clients are built for each view, because onDestroyView sets songInfoRetro
        // and ipRetroClient to null.
        threeRetroClient = new ThreeRetroClient();
        songInfoRetro = new SongInfoRetro();
        lottieAnimationView = view.findViewById(R.id.animation_view);
        // The ViewModel is scoped to the activity, so every fragment of that activity shares the
        // same instance.
        serverThreeViewModel = ViewModelProviders.of(getActivity()).get(ServerThreeViewModel.class);
        serverThreeRepo = new ServerThreeRepo(getActivity());
        mMediaList = new ArrayList<>();
        // Set again with each view, since onDestroyView clears it and a view can be made again
        // without a new onAttach.
        iMainActivity = (IMainActivity) getActivity();
        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();
        backImg = view.findViewById(R.id.back_img);
        recyclerView = view.findViewById(R.id.recycler_server_4);
        serverThreeAdapter = new ServerThreeAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size lets RecyclerView skip a full layout pass when only the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(serverThreeAdapter);
        // On every scroll event, mMediaList is rebuilt to match the rows now on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount counts the attached row views, which includes rows that are only
                // partly visible.
                visibleItemCount = linearLayoutManager.getChildCount();
                // The window passed to makeList runs from the current first visible position up
                // to this end bound.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: if the first visible position is 4 and there are 6 children, the end is
                // 10, and makeList copies rows 4 to 9.
                lastVisibleItem = firstVisibleItemPosition + visibleItemCount;
                // The list is cleared before each rebuild, so it holds only the current window and
                // does not grow with each scroll.
                if (mMediaList.size() > 0) {
                    mMediaList.clear();
                }
                makeList(firstVisibleItemPosition, lastVisibleItem);
                // canScrollVertically(1) returns false once the list is at the bottom. A toast
                // then appears on each scroll event there, but nothing else happens.
                if (!recyclerView.canScrollVertically(1)) {
                    Toast.makeText(getActivity(), "Loading Songs",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The IP lookup, and therefore the search, runs only when the helper exists and the
        // network is up. Otherwise the list stays empty and the loading animation never starts.
        if (mp3Downloader != null) {
            if (mp3Downloader.isNetWorkAvailable(getContext())) {
                if (ipRetroClient != null) {
                    Call<IpModel> call = ipRetroClient.getApi().getIp();
                    call.enqueue(new Callback<IpModel>() {
                        @Override
                        public void onResponse(@NonNull Call<IpModel> call, @NonNull Response<IpModel> response) {
                            try {
                                // body() is null for an unsuccessful reply, and country_code then
                                // keeps its previous value.
                                IpModel model = response.body();
                                if (model != null) {
                                    try {
                                        country_code = model.getCountryCode();
                                    } catch (NullPointerException e) {
                                    }
                                }
                                try {
                                    // country_code is compared exactly against uppercase codes,
                                    // while the network code and locale are tested with contains
                                    // in both cases. Example: with IP "DE", network "de" and
                                    // locale "DE", nothing matches and the search runs. With
                                    // network "in", the toast appears instead. Because the ||
                                    // operator evaluates from left to right, a null value is only
                                    // reached, and only throws, if every earlier test was false.
                                    if (country_code.contentEquals("RU") || country_code.contentEquals("IN") ||
                                            country_code.contentEquals("JP") || country_code.contentEquals("HK") || countrycode.contains("in") || countrycode.contains("IN") ||
                                            locale.contains("IN") || locale.contains("in") || countrycode.contains("ru") || countrycode.contains("RU") || locale.contains("RU") ||
                                            locale.contains("ru") || countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp") || countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {
                                        // On a match, the search is skipped and only this toast is
                                        // shown.
                                        Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The animation starts here, and the first song-info reply
                                        // or an empty result stops it.
                                        if (lottieAnimationView != null) {
                                            lottieAnimationView.setVisibility(View.VISIBLE);
                                            lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                                            lottieAnimationView.playAnimation();
                                        }
                                        initSongs(query);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed IP lookup is ignored, so no search runs and no message appears.
                        @Override
                        public void onFailure(@NonNull Call<IpModel> call, @NonNull Throwable t) {

                        }
                    });


                }
            }
        }


        serverThreeAdapter.setOnItemClickListener(new ServerThreeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The row is read first, so the media built below uses the item at the tapped
                // position.
                Music3Data items = serverThreeAdapter.getData(position);
                // The counter is reloaded from preferences on each tap. A stored -3 resets it to
                // 0, and any other value is incremented. Example: a stored 4 becomes 5, an
                // AppLovin ad is requested, and 0 is saved.
                Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(),
                        getResources().getString(R.string.pref_add));
                if(Constants.ADS_PLAY == -3){
                    Constants.ADS_PLAY = 0;
                }else{
                    ++Constants.ADS_PLAY;
                }
                // The count is saved before the threshold check, so it carries over between
                // sessions.
                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);
                if(Constants.ADS_PLAY == 5){
                    ApplovinAd();
                    Constants.ADS_PLAY = 0;
                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);
                }
                // Playback needs the network, but the ad count above has already advanced whatever
                // the network state.
                if (mp3Downloader != null) {
                    if (mp3Downloader.isNetWorkAvailable(getContext())) {
                        // Gives the host the current visible-window list as the queue. This list
                        // is empty if the user has not scrolled yet.
                        iMainActivity.getMyMp3DownApp().setMediaItems(getmMediaList());
                        // The numeric id is turned into a string with "" +. The stream URL is
                        // stored both as the media URI and as the display description.
                        mSelectedMedia = new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + items.getId())
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, items.getArtist_title())
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, items.getTitle())
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, items.getSong_url())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, items.getSong_url())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, items.getImage_url())
                                .build();
                        // The tapped adapter position is passed as is, together with this
                        // fragment's playlist id and the "INTERNET" source tag.
                        iMainActivity.onMediaSelected(Constants.SERVER_FOUR_PLAYLIST_ID, mSelectedMedia, position, "INTERNET");
                    }
                }
            }

            @Override
            public void onDownloadClick(int position) {
                // songs download
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // The same counting pattern applies, with a reset value of -4 and a threshold
                    // of 3. Example: a stored 2 becomes 3, a StartApp ad loads, and 0 is saved.
                    Constants.ADS_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(),
                            getResources().getString(R.string.pref_add_download));
                    if(Constants.ADS_DOWNLOAD == -4){
                        Constants.ADS_DOWNLOAD = 0;
                    }else{
                        ++Constants.ADS_DOWNLOAD;
                    }
                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    if(Constants.ADS_DOWNLOAD == 3){
                        startapp_ad();
                        Constants.ADS_DOWNLOAD = 0;
                        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    }
                    if (mp3Downloader != null) {
                        if (mp3Downloader.isNetWorkAvailable(getContext())) {
                            // The share counter resets on a stored -7 and triggers at 10. Example:
                            // a stored 9 becomes 10, the share dialog opens instead of the
                            // download for that tap, and 0 is saved.
                            Constants.SHARE_US = SharedPreferencesManager.getSomeIntValue(getActivity(),
                                    getResources().getString(R.string.pref_share_us));
                            if(Constants.SHARE_US == -7){
                                Constants.SHARE_US = 0;
                            }else{
                                ++Constants.SHARE_US;
                            }
                            // The value 10 is written here first, then overwritten with 0 once the
                            // dialog is shown.
                            SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);
                            if(Constants.SHARE_US == 10){
                                Constants.SHARE_US = 0;
                                AlertDialog.Builder builder = new AlertDialog
                                        .Builder(getActivity(), R.style.MyDialogTheme);
                                builder.setMessage("Please Share our App To Continue Downloading");
                                // Ok launches a share chooser. Any exception from building or
                                // starting it is caught, so the dialog is still dismissed.
                                builder.setPositiveButton("Ok", (dialog, which) -> {
                                    try {

                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("text/plain");
                                        i.putExtra(Intent.EXTRA_SUBJECT, "Mp3 Music Downloader");
                                        String sAux = "\nLet me recommend you this application for free music download\n\n";
                                        // The store link is built from the running app's package
                                        // name.
                                        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                                        startActivity(Intent.createChooser(i, "choose one"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog = builder.create();
                                // Because the dialog cannot be cancelled, the Ok button is the
                                // only way to close it.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);
                            }else {
                                // For every other tap, the row's URL and title go to the host,
                                // which performs the download.
                                Music3Data music3Data = serverThreeAdapter.getData(position);
                                String song_url = music3Data.getSong_url();
                                String title = music3Data.getTitle();
                                if (iMainActivity != null) {
                                    iMainActivity.onDownloadClicked(song_url, title);
                                }
                            }
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * Starts with a fresh list and asks the service for up to 100 results for the query.
     */
    private void initSongs(String query) {
        music3DataArrayList = new ArrayList<>();
        getServerThreeSongs(100, query);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Caches the host as IMainActivity. onCreateView sets it again for each new view.
        iMainActivity = (IMainActivity) getActivity();
    }

    /**
     * Releases the view references. Callbacks that arrive later find recyclerView, backImg and
     * lottieAnimationView null and skip their visibility changes.
     */
    @Override
    public void onDestroyView() {  // view destroyed
        super.onDestroyView();
        view = null;
        query = null;
        mp3Downloader = null;
        country_code = null;
        ipRetroClient = null;
        recyclerView = null;
        backImg = null;
        // With songInfoRetro null, a search reply that arrives after this point throws a
        // NullPointerException for each result. That exception is caught per item, so no rows are
        // added.
        songInfoRetro = null;
        // The animation is paused only if it is running, and the reference is dropped in both
        // cases.
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            } else {
                lottieAnimationView = null;
            }
        }
        if (getmMediaList() != null) {
            if (getmMediaList().size() > 0) {
                getmMediaList().clear();
            }
        }
        // The field is set to null only when it held items, so an empty list object stays
        // assigned.
        if (music3DataArrayList != null) {
            if (music3DataArrayList.size() > 0) {
                music3DataArrayList.clear();
                music3DataArrayList = null;
            }
        }
        downloadReq = null;
        iMainActivity = null;
        mSelectedMedia = null;
        // Cancels any pending download task so it does not outlive the view.
        if (downloadSongs != null) {
            downloadSongs.cancel(true);
            downloadSongs = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For the settings request code, the user is only told to refresh and try again.
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING: {
                Toast.makeText(getActivity(), "Now try again to by refreshing your page", Toast.LENGTH_SHORT).show();
            }
            break;
            case Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE: {
                // An empty results array, as happens when a request is interrupted, is treated the
                // same as a denial, and permission is requested again.
                if (grantResults.length > 0) {
                    boolean storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storage) {
                        Toast.makeText(getActivity(), "Now you can download song", Toast.LENGTH_SHORT).show();
                    } else {
                        mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            break;
        }
    }


    /**
     * Copies adapter rows from start (inclusive) to end (exclusive) into mMediaList. Each row has
     * its own catch, so an IndexOutOfBoundsException skips only that row. Example: with a window
     * of 8 to 14 where rows 12 and 13 throw, rows 8 to 11 are added.
     */
    private void makeList(int start, int end) {
        for (int i = start; i < end; i++) {
            try {
                // getData(i) is called once for each of the six fields of the row.
                MediaMetadataCompat mediaItem = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + serverThreeAdapter.getData(i).getId())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, serverThreeAdapter.getData(i).getArtist_title())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, serverThreeAdapter.getData(i).getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, serverThreeAdapter.getData(i).getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, serverThreeAdapter.getData(i).getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, serverThreeAdapter.getData(i).getImage_url())
                        .build();
                mMediaList.add(mediaItem);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list, not a copy. The item click handler and onDestroyView both use it.
     */
    public ArrayList<MediaMetadataCompat> getmMediaList() {
        return mMediaList;
    }

    /**
     * num is the maximum result count sent to the search endpoint.
     */
    public void getServerThreeSongs(int num, String query) {
        Call<Server_three_res> getResults = threeRetroClient.getApi().getSongs(num, query);
        getResults.enqueue(new Callback<Server_three_res>() {
            @Override
            public void onResponse(@NonNull Call<Server_three_res> call, @NonNull Response<Server_three_res> response) {
                // If the reply is unsuccessful or has no body, nothing changes and the loading
                // animation keeps playing.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Every song-info callback below captures this accumulator. Retrofit on
                        // Android delivers callbacks on the main thread, so the appends run one
                        // after another.
                        ArrayList<Music3Data> music3DataList = new ArrayList<>();
                        // This local list shadows the field of the same name. The field set up in
                        // initSongs is never filled here.
                        ArrayList<Music3Data> music3DataArrayList = response.body().getData();
                        if (response.body().getData().size() > 0) {
                            for (Music3Data data : music3DataArrayList) {
                                // A new item copies the id, artist, title and image from the
                                // search result. Its stream URL is filled in only when the info
                                // reply arrives.
                                final Music3Data dataSend = new Music3Data();
                                dataSend.setId(data.getId());
                                dataSend.setArtist_title(data.getArtist_title());
                                dataSend.setImage_url(data.getImage_url());
                                dataSend.setTitle(data.getTitle());

                                try {
                                    Call<SongInfoRes> songInfoCall = songInfoRetro.getApi().getSongInfo(data.getId());
                                    // One song-info call is made per search result, and the
                                    // replies arrive in any order. Each reply appends its item to
                                    // music3DataList and submits a copy of it, so the rows grow
                                    // one at a time in the order the replies arrive.
                                    songInfoCall.enqueue(new Callback<SongInfoRes>() {
                                        @Override
                                        public void onResponse(@NonNull Call<SongInfoRes> call, @NonNull Response<SongInfoRes> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body() != null) {
                                                    String streamingUrl = response.body().getData().getStreaming_url();
                                                    // An empty or null streaming URL is stored as "",
                                                    // and the row is still added to the list.
                                                    if (!TextUtils.isEmpty(streamingUrl)) {
                                                        dataSend.setSong_url(streamingUrl);
                                                    } else {
                                                        dataSend.setSong_url("");
                                                    }
                                                    music3DataList.add(dataSend);
                                                    if (music3DataList != null && music3DataList.size() > 0) {
                                                        // The list is shown and the background image hidden
                                                        // as soon as the first row arrives.
                                                        if (recyclerView != null) {
                                                            recyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                        if (backImg != null) {
                                                            backImg.setVisibility(View.GONE);
                                                        }
                                                        if (serverThreeAdapter != null) {
                                                            // A new copy is submitted each time, so later
                                                            // appends to the accumulator never change a list the
                                                            // adapter already holds.
                                                            serverThreeAdapter.submitList(new ArrayList<>(music3DataList));
                                                        }
                                                    } else {
                                                        if (backImg != null) {
                                                            backImg.setVisibility(View.VISIBLE);
                                                        }
                                                        if (recyclerView != null) {
                                                            recyclerView.setVisibility(View.GONE);
                                                        }
                                                        if (serverThreeAdapter != null) {
                                                            serverThreeAdapter.submitList(new ArrayList<>(music3DataList));
                                                        }
                                                    }
                                                    // The first info reply stops the animation, even
                                                    // while other replies are still pending.
                                                    if (lottieAnimationView != null) {
                                                        lottieAnimationView.pauseAnimation();
                                                        lottieAnimationView.setVisibility(View.INVISIBLE);
                                                    }

                                                }
                                            }
                                        }

                                        // A failed info call clears the URL but never adds the
                                        // item, so that song does not appear in the list.
                                        @Override
                                        public void onFailure(@NonNull Call<SongInfoRes> call, @NonNull Throwable t) {
                                            dataSend.setSong_url("");
                                        }
                                    });
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // An empty result shows the background image, hides the list and stops
                            // the animation.
                            if (backImg != null) {
                                backImg.setVisibility(View.VISIBLE);
                            }
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            if (lottieAnimationView != null) {
                                lottieAnimationView.pauseAnimation();
                                lottieAnimationView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            // A failed search is ignored, so the animation keeps running and no message appears.
            @Override
            public void onFailure(@NonNull Call<Server_three_res> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * On a background thread, packs one song's URL, title and artist into a WorkManager request
     * for DownloadWorker and enqueues it.
     */
    public class DownloadSongs extends AsyncTask<Void, Void, Void> {
        private Music3Data items;

        public DownloadSongs(Music3Data items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String song_url = items.getSong_url();
            String title = items.getTitle();
            String artist = items.getArtist_title();
            // These key names must match the keys DownloadWorker reads from its input data.
            Data data = new Data.Builder()
                    .putString("SONG_URL", song_url)
                    .putString("TITLE", title)
                    .putString("ARTIST", artist)
                    .build();
            // The work waits until the device has a connected network before it runs.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            downloadReq = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();
            WorkManager.getInstance().enqueue(downloadReq);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads a StartApp ad in automatic mode and shows it as soon as it is received. If loading
     * fails, the method falls back to a Unity interstitial.
     */
    public void startapp_ad() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad arg0) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {

                // If Unity is ready, the ad loads now and a show is attempted after 5 seconds.
                // Otherwise the load waits 5 seconds, and the show is attempted 5 seconds after
                // that, 10 seconds in total.
                if(UnityAds.isInitialized()) {

                    UnityAds.load(interstitialAdPlacement);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                        }
                    }, 5000);
                }else {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityAds.load(interstitialAdPlacement);

                            handler.postDelayed(new Runnable() {
                                @Override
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
     * Shows the Unity interstitial only if the placement reports ready. Otherwise the attempt is
     * dropped without a retry.
     */
    private void DisplayInterstitialAd() {
        if(UnityAds.isReady(interstitialAdPlacement)){
            UnityAds.show(getActivity(), interstitialAdPlacement);
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
            //no need
        }

        @Override
        public void onUnityAdsStart(String s) {
            //no need
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            // A Unity error falls back to AppLovin. AppLovin's failure calls startapp_ad, and
            // StartApp's failure leads back to Unity, so the three networks can call each other in
            // turn while each one fails.
            ApplovinAd();
        }
    }

    /**
     * Asks the AppLovin ad service for the next interstitial and shows it in the dialog built in
     * onCreate when it arrives.
     */
    public void ApplovinAd(){
        try {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    // The received ad is kept in currentAd and then rendered at once.
                    currentAd = appLovinAd;
                    interstitialAd.showAndRender(currentAd);
                }

                @Override
                public void failedToReceiveAd(int i) {

                    // When AppLovin cannot deliver an ad, StartApp is tried next.
                    startapp_ad();

                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException leads to the StartApp fallback.
            // NullPointerException and IllegalStateException are just logged.
            startapp_ad();
            e.printStackTrace();
        }

    }
}
