/*
 * Lists search results scraped from a web page for a saved query and lets the user play or
 * download them, with interstitial ads mixed in. onCreate reads the query, the device locale and
 * the network country, and sets up three ad SDKs. onCreateView then builds the list and asks an IP
 * lookup service for a country code; only when no blocked region matches does the ServerFiveRes
 * task run getListData off the main thread and hand serverFiveResArrayList to the adapter.
 * Scrolling keeps mMediaList in step with the visible rows, and a row tap passes that list and the
 * chosen item to IMainActivity for playback. Click counters kept in shared preferences decide when
 * ApplovinAd or startapp_ad runs, and each ad path falls back to another network when loading
 * fails.
 */
package com.drasazo.music_downloader.ServersFragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerSixAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;
import com.drasazo.music_downloader.Models.RetrofitModels.Server5Res.Server_five_res_ser;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro.IpRetroClient;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerSixFragment extends Fragment {
    private View view;
    private OneTimeWorkRequest downloadReq;
    private LottieAnimationView lottieAnimationView;
    private ArrayList<Server_five_res_ser> serverFiveResArrayList;
    private RecyclerView recyclerView;
    private ServerSixAdapter serverSixAdapter;
    /**
     * Scroll bookkeeping written by onScrolled; lastVisibleItem is one past the last visible row
     * and serves as the exclusive end passed to makeList.
     */
    private int lastVisibleItem, visibleItemCount, firstVisibleItemPosition;
    private IMainActivity iMainActivity;
    private MediaMetadataCompat mSelectedMedia;
    private String query;
    /**
     * Country from the device locale, set in onCreate and used only by the region check; stays
     * null if onCreate's lookup threw first.
     */
    String locale;
    /**
     * Country ISO code reported by the mobile network through TelephonyManager; null if the lookup
     * in onCreate threw before it was set.
     */
    String countrycode;
    /**
     * Metadata for the rows currently on screen, rebuilt on every scroll event and handed to the
     * player when a row is tapped.
     */
    private ArrayList<MediaMetadataCompat> mMediaList;
    private LinearLayoutManager linearLayoutManager;
    private static final String TAG = "ServerSixFragment";
    private DownloadSongs downloadSongs;
    private Mp3Downloader mp3Downloader;
    private AppCompatImageView backImg;
    private IpRetroClient ipRetroClient;
    /**
     * Code from the IP lookup response, separate from countrycode and locale; cleared in
     * onDestroyView.
     */
    private String country_code;
    private AppLovinAd currentAd;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Placement name used by both UnityAds.load and UnityAds.show, so both calls refer to the same
     * ad slot.
     */
    private String interstitialAdPlacement = "Interstitial";
    UnityAdsListener myAdsListener = new UnityAdsListener();
    /**
     * Registered with UnityAds in onCreate; only the error callback acts, handing over to
     * ApplovinAd so a failed Unity ad leads to an AppLovin attempt.
     */
    private class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            ApplovinAd();

        }

    }

    /**
     * Single StartApp instance shared by startapp_ad for both loading and showing.
     */
    private StartAppAd startAppAd = new StartAppAd(getActivity());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; the search task started in onCreateView uses it as the
        // search term, and onDestroyView nulls it.
        query = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt));

        AppLovinSdk.initializeSdk(getContext());
        // The interstitial dialog is built right after SDK init and reused by ApplovinAd to show
        // each loaded ad.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
        // Both AppLovin here and StartApp below are given a false consent flag before any ad is
        // requested.
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());
        UnityAds.addListener(myAdsListener);
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));
        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);
        // Fragment.getResources throws IllegalStateException when not attached, and getActivity or
        // the telephony service can be null; either way locale or countrycode stays null, which
        // later makes the region check throw and skips the search.
        try
        {
            locale = getResources().getConfiguration().locale.getCountry();
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            countrycode = tm.getNetworkCountryIso();
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_server_six, container, false);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // These lookups depend on the inflate above succeeding, since they read from view.
        lottieAnimationView = view.findViewById(R.id.animation_view);
        mMediaList = new ArrayList<>();
        // Set again with each view, since onDestroyView clears it and a view can be made again
        // without a new onAttach.
        iMainActivity = (IMainActivity) getActivity();
        serverFiveResArrayList = new ArrayList<>();
        mp3Downloader = new Mp3Downloader();
        ipRetroClient = new IpRetroClient();
        backImg = view.findViewById(R.id.back_img);
        recyclerView = view.findViewById(R.id.recycler_server_6);
        serverSixAdapter = new ServerSixAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The item animator set next animates list changes delivered through submitList.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(serverSixAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = linearLayoutManager.getChildCount();
                // The range passed to makeList is the current first visible position plus the
                // current child count.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: first visible position 3 with 5 children gives lastVisibleItem 8, so
                // makeList covers positions 3 to 7.
                lastVisibleItem = firstVisibleItemPosition + visibleItemCount;
                // Cleared before each rebuild so mMediaList holds only the current window, not
                // every row ever scrolled past.
                if (mMediaList.size() > 0) {
                    mMediaList.clear();
                }
                makeList(firstVisibleItemPosition, lastVisibleItem);
            }

        });
        serverSixAdapter.setOnItemClickListener(new ServerSixAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Read before the ad logic so the tapped item is fixed even if an ad shows.
                Server_five_res_ser data = serverSixAdapter.getData(position);

                // Show an interstitial every few plays
                Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(),
                        getResources().getString(R.string.pref_add));

                // Trace: a stored -3 becomes 0 on the first tap, then 1 to 5 on the next five, so
                // the ad fires on the sixth tap; from a stored 0 it fires on the fifth.
                if (Constants.ADS_PLAY == -3) {
                    Constants.ADS_PLAY = 0;
                } else {
                    Constants.ADS_PLAY = Constants.ADS_PLAY + 1;
                }
                SharedPreferencesManager.setSomeIntValue(getContext(),
                        getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);

                // On reaching 5 the counter is reset and saved as 0, so the cycle restarts after
                // each ad.
                if (Constants.ADS_PLAY == 5) {
                    Constants.ADS_PLAY = 0;
                    ApplovinAd();
                    SharedPreferencesManager.setSomeIntValue(getContext(),
                            getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);


                }
                // Without a network the tap only advances the ad counter; nothing is played.
                if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {

                    //set media
                    iMainActivity.getMyMp3DownApp().setMediaItems(getmMediaList());
                    // The song URL is stored both as media URI and as display description.
                    mSelectedMedia = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, data.getSong_id())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, data.getArtist_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.getSong_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, data.getSong_url())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, data.getSong_url())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, data.getImgUrl())
                            .build();
                    // position indexes the full adapter list, not mMediaList, which holds only the
                    // visible window.
                    iMainActivity.onMediaSelected(Constants.SERVER_SIX_PLAYLIST_ID, mSelectedMedia, position, "INTERNET");


                }


            }

            @Override
            public void onDownloadClick(int position) {
                // Without write permission the request is made and the click ends there, without
                // touching the download counter; the answer arrives in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Constants.ADS_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(),
                            getResources().getString(R.string.pref_add_download));
                    // Trace: a stored -4 becomes 0, then 1, 2, 3, so the StartApp ad fires on the
                    // fourth download from -4 and on the third from 0.
                    if (Constants.ADS_DOWNLOAD == -4) {
                        Constants.ADS_DOWNLOAD = 0;

                    } else {
                        Constants.ADS_DOWNLOAD = Constants.ADS_DOWNLOAD + 1;

                    }
                    SharedPreferencesManager.setSomeIntValue(getContext(),
                            getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    if (Constants.ADS_DOWNLOAD == 3) {
                        Constants.ADS_DOWNLOAD = 0;
                        startapp_ad();
                        SharedPreferencesManager.setSomeIntValue(getContext(),
                                getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    }


                    // The download itself is delegated to IMainActivity with only URL and name;
                    // the ad counter has already advanced whether or not the network check passes.
                    if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext()) ) {
                        Server_five_res_ser data = serverSixAdapter.getData(position);
                        String song_url = data.getSong_url();
                        String song_name = data.getSong_name();
                        if (iMainActivity != null)
                            iMainActivity.onDownloadClicked(song_url, song_name);

                    }


                }
            }
        });
        // The IP lookup, and so the search, only starts when a network is available at view
        // creation; otherwise the list is never filled.
        if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {
            if (ipRetroClient != null) {
                Call<IpModel> call = ipRetroClient.getApi().getIp();

                call.enqueue(new Callback<IpModel>() {
                    @Override
                    public void onResponse(@NonNull Call<IpModel> call, @NonNull Response<IpModel> response) {
                        try {
                            IpModel body = response.body();

                            // With a null body country_code keeps its earlier value, which is null
                            // on a fresh view, so the check below throws and no search runs.
                            if (body != null) {
                                try {
                                    country_code = body.getCountryCode();
                                } catch (NullPointerException ex) {
                                }


                            }
                            // Search is not run for some regions
                            try {
                                // Short-circuit order matters: a matching IP code stops evaluation
                                // before countrycode or locale are read, but a null in any operand
                                // reached throws and the catch below drops the search. The IP code
                                // must match exactly, while the other two only need to contain the
                                // code in upper or lower case.
                                if (country_code.contentEquals("RU") || country_code.contentEquals("IN") ||
                                        country_code.contentEquals("JP") || country_code.contentEquals("HK") || countrycode.contains("in") || countrycode.contains("IN") || locale.contains("IN") || locale.contains("in")
                                        || countrycode.contains("ru") || countrycode.contains("RU") || locale.contains("RU") || locale.contains("ru")
                                        || countrycode.contains("jp") || countrycode.contains("JP") || locale.contains("JP") || locale.contains("jp")
                                        || countrycode.contains("hk") || countrycode.contains("HK") || locale.contains("HK") || locale.contains("hk")) {
                                    Toast.makeText(getActivity(), "Sorry, No Result Found ", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A new task is needed each time, since an AsyncTask instance
                                    // can only be executed once.
                                    new ServerFiveRes().execute(query);

                                }
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }


                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }


                    }

                    // On lookup failure nothing happens: no search, no message.
                    @Override
                    public void onFailure(@NonNull Call<IpModel> call, @NonNull Throwable t) {

                    }
                });


            }

        }


        return view;
    }

    /**
     * Runs the scrape for the single query argument on a background thread and updates the views
     * afterwards on the main thread.
     */
    private class ServerFiveRes extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null checks guard against the view having been destroyed while the lookup was in
            // flight.
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                lottieAnimationView.playAnimation();
            }


        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {

                // strings[0] is the query passed to execute; getListData fills
                // serverFiveResArrayList directly rather than returning data.
                getListData(strings[0]);


            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Always null; onPostExecute decides what to show from the list contents, not from
            // this result.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A non-empty list shows the results and hides the placeholder image; an empty or null
            // list does the reverse.
            if (serverFiveResArrayList != null && serverFiveResArrayList.size() > 0) {
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);
                if (backImg != null)
                    backImg.setVisibility(View.GONE);
                if (serverSixAdapter != null)
                    serverSixAdapter.submitList(serverFiveResArrayList);
            } else {
                if (backImg != null)
                    backImg.setVisibility(View.VISIBLE);
                if (recyclerView != null)
                    recyclerView.setVisibility(View.GONE);

                // The same list instance is submitted in both branches, so an empty list clears
                // any rows shown before.
                if (serverSixAdapter != null)
                    serverSixAdapter.submitList(serverFiveResArrayList);

            }
            if (lottieAnimationView != null) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Fetches and parses the search page synchronously, so it must run off the main thread as
     * ServerFiveRes does, appending each accepted result to serverFiveResArrayList.
     */
    private void getListData(String query) {
        Document doc = null;
        Elements elements = null;
        try {
            // The query is placed into the path as given; Jsoup's get blocks until the page is
            // downloaded and parsed.
            doc = Jsoup.connect("https://wax.click/search/s/f/" + query + "/").get();

            // Each matching list item is one search result.
            elements = doc.select("li.cplayer-sound-item");
            for (int j = 0; j < elements.size(); j++) {
                // eq(j) picks the j-th title and author across all results, pairing them by index;
                // a missing tag yields empty text and the result passes the filters.
                String title = elements.select("b.cplayer-data-sound-title").eq(j).text();
                String author = elements.select("i.cplayer-data-sound-author").eq(j).text();
                // Skip blocked titles and authors
                if (!(title.contains("cloud") || title.contains("Cloud") || title.contains("CLOUD") || author.contains("cloud") || author.contains("Cloud") || author.contains("CLOUD"))) {
                    if (!(title.contains("Aai Paapi") || title.contains("aai paapi") || title.contains("Aai paapi") || title.contains("paapi") || title.contains("Paapi"))) {
                        if (!(title.contains("Aye") || title.contains("aye"))) {
                            if (!(title.contains("kismat") || title.contains("Kismat") || title.contains("Kismat Konnection") || title.contains("kismat konnection"))) {
                                if (!(title.contains("Kismat konnection"))) {
                                    if (!(title.contains("Neeraj Shridhar") || title.contains("neeraj shridhar"))) {
                                        if (!(title.contains("Neeraj shridhar"))) {
                                            if (!(title.contains("MOVE YOUR BODY"))) {
                                                // Short words such as "move" and "body" also match
                                                // inside longer words, so a title like "Removed" is
                                                // dropped too.
                                                if (!(title.contains("move your body") || title.contains("move") || title.contains("Move") || title.contains("MOVE YOUR BODY NOW") || title.contains("BODY") || title.contains("body") || title.contains("MUST HAVE DANCE COLLECTION") || author.contains("Aai Paapi") || author.contains("aai paapi") || author.contains("Aai paapi") || author.contains("paapi") || author.contains("Paapi") || author.contains("Kismat Konnection") || author.contains("kismat konnection") || author.contains("Kismat konnection") || author.contains("Kismat") || author.contains("kismat") || author.contains("Neeraj Shridhar") || author.contains("neeraj shridhar") || author.contains("Neeraj shridhar"))) {
                                                    if (!(author.contains("MOVE YOUR BODY") || author.contains("move your body") || author.contains("move") || author.contains("Move") || author.contains("MOVE YOUR BODY NOW") || author.contains("BODY") || author.contains("body") || author.contains("MUST HAVE DANCE COLLECTION"))) {
                                                        Server_five_res_ser items = null;

                                                        // The id is j followed by six random digits: j 2
                                                        // with random 42 gives "2000042". The same
                                                        // placeholder image URL is used for every item.
                                                        items = new Server_five_res_ser(j + getRandomNumberString(),
                                                                title, author, elements.select("li.cplayer-sound-item").eq(j).attr("data-sound-url"), "http://media-host.example/song_dummy_img.png");
                                                        // Items are appended to the shared list, so a second
                                                        // run on the same view would add to earlier results.
                                                        serverFiveResArrayList.add(items);
                                                    }


                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Queues a background download of one song through WorkManager, passing its URL, title and
     * artist as worker input.
     */
    public class DownloadSongs extends AsyncTask<Void, Void, Void> {
        private Server_five_res_ser items;

        public DownloadSongs(Server_five_res_ser items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String songUrl = items.getSong_url();
            String song_name = items.getSong_name();
            String artist_name = items.getArtist_name();
            // These key names must match what DownloadWorker reads from its input data.
            Data data = new Data.Builder()
                    .putString("SONG_URL", songUrl)
                    .putString("TITLE", song_name)
                    .putString("ARTIST", artist_name)
                    .build();
            // The CONNECTED constraint makes WorkManager hold the job until a network is available
            // instead of failing it.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            downloadReq = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();
            // The request is also kept in downloadReq, which onDestroyView clears.
            WorkManager.getInstance().enqueue(downloadReq);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement IMainActivity; otherwise the cast throws
        // ClassCastException when the fragment attaches.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        query = null;
        mp3Downloader = null;
        recyclerView = null;
        backImg = null;
        ipRetroClient = null;
        country_code = null;
        // The media list is only emptied, not nulled, so makeList and getmMediaList can still use
        // it if a new view is made.
        if (getmMediaList() != null && getmMediaList().size() > 0) {
            getmMediaList().clear();
        }
        // The animation is paused before the reference is dropped when it is still running.
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            } else {
                lottieAnimationView = null;
            }


        }
        // The list is nulled only when non-empty; an empty list instance is kept, and onCreateView
        // replaces it either way.
        if (serverFiveResArrayList != null && serverFiveResArrayList.size() > 0) {
            serverFiveResArrayList.clear();

            serverFiveResArrayList = null;


        }
        downloadReq = null;
        iMainActivity = null;
        mSelectedMedia = null;
        if (downloadSongs != null) {

            // cancel(true) allows the running background step to be interrupted.
            downloadSongs.cancel(true);
            downloadSongs = null;
        }


    }


    /**
     * Makes the random suffix for song ids built in getListData.
     */
    public static String getRandomNumberString() {
        Random rnd = new Random();
        // nextInt(999999) gives 0 to 999998, and the format below pads to six digits, so 42
        // becomes "000042".
        int number = rnd.nextInt(999999);

        // this will convert any number sequence into 6 character.
        return String.format("%06d", number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted write request shows a confirmation; a refused one goes on to request read
        // permission through mp3Downloader.
        switch (requestCode) {
            case Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Now you can download song", Toast.LENGTH_SHORT).show();
                } else {
                    mp3Downloader.readPermissionChecking(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING:
                // Only a message is shown for the settings request code; the user has to refresh
                // to search again.
                Toast.makeText(getActivity(), "Now try again to by refreshing your page", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;


        }
    }

    /**
     * Builds metadata for adapter positions from firstVisibleItemPosition up to but not including
     * lastVisibleItem and appends each to mMediaList.
     */
    private void makeList(int firstVisibleItemPosition, int lastVisibleItem) {
        for (; firstVisibleItemPosition < lastVisibleItem; firstVisibleItemPosition++) {
            // Each position has its own catch, so only out-of-range rows are skipped: with 4 items
            // and range 2 to 6, positions 2 and 3 are added and 4 and 5 are dropped.
            try {
                MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, serverSixAdapter.getData(firstVisibleItemPosition).getSong_id())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, serverSixAdapter.getData(firstVisibleItemPosition).getArtist_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, serverSixAdapter.getData(firstVisibleItemPosition).getSong_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, serverSixAdapter.getData(firstVisibleItemPosition).getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, serverSixAdapter.getData(firstVisibleItemPosition).getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, serverSixAdapter.getData(firstVisibleItemPosition).getImgUrl())
                        .build();
                mMediaList.add(mediaMetadataCompat);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Returns the live list rather than a copy, so the player sees later clears and rebuilds done
     * by scrolling.
     */
    public ArrayList<MediaMetadataCompat> getmMediaList() {
        return mMediaList;
    }

    /**
     * Loads a StartApp interstitial and shows it as soon as it arrives; on failure it falls back
     * to Unity Ads.
     */
    public void startapp_ad() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(@Nullable Ad ad) {
                // If Unity is ready to load, the ad is requested now and shown 5 seconds later;
                // otherwise the load itself is delayed 5 seconds, so the show comes 10 seconds
                // after the failure.
                if (UnityAds.isInitialized()) {
                    UnityAds.load(interstitialAdPlacement);
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                        }
                    }, 5000);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityAds.load(interstitialAdPlacement);
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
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
     * Shows the Unity interstitial only if the placement has finished loading; otherwise it does
     * nothing and does not retry.
     */
    private void DisplayInterstitialAd() {
        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show(getActivity(), interstitialAdPlacement);
        }
    }

    /**
     * Requests an AppLovin interstitial and shows it through the dialog built in onCreate; a load
     * failure or an IllegalArgumentException passes on to startapp_ad, while a
     * NullPointerException is only logged.
     */
    public void ApplovinAd() {
        try {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    currentAd = appLovinAd;
                    // currentAd keeps the last received ad, and it is shown at once rather than
                    // cached for later.
                    interstitialAd.showAndRender(currentAd);


                }

                @Override
                public void failedToReceiveAd(int i) {
                    startapp_ad();


                }

            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            startapp_ad();
            ex.printStackTrace();
        }

    }


}
