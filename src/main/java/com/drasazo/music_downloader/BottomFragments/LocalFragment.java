/*
 * Lists the songs kept in the local database and hands a tapped song to the host activity for
 * playback, while pacing interstitial ads from three networks. onCreate counts openings in shared
 * preferences and, when the count reaches 2, loads and shows a Unity interstitial after a delay.
 * onCreateView wires a RecyclerView adapter and observes the view model's local songs, rebuilding
 * mMediaList and passing it to the app object. It also switches between the list and a placeholder
 * image. Each tap bumps a second persisted counter, and at 5 it resets and requests a StartApp ad.
 * The ad paths fall back in a cycle: StartApp failure loads Unity, a Unity error loads AppLovin,
 * and an AppLovin failure loads StartApp again.
 */
package com.drasazo.music_downloader.BottomFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.LocalAndDownAdp;
import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.Server5Res.Server_five_res;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.DatabaseViewModel;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends Fragment{
    private ArrayList<MediaMetadataCompat> mMediaList = new ArrayList<>();
    public static boolean isAlreadyLoaded = true;
    private static final String TAG = "LocalFragment";
    private DatabaseViewModel databaseViewModel;
    /**
     * Metadata built for the most recent tap and handed to onMediaSelected; onDestroyView clears
     * it.
     */
    MediaMetadataCompat mSelectedMedia;
    private LocalAndDownAdp localAndDownAdp;
    private List<LocalEntity> dataItemsList ;
    private AppCompatImageView backImg;
    private Mp3Downloader mp3Downloader;
    private RecyclerView recyclerView;
    private ArrayList<Server_five_res> serverFiveResArrayList;
    private View view;
    private LottieAnimationView lottieAnimationView;
    private String def_Val;

    /////////appLovin Ads/////////

    private String interstitialAdPlacement = "Interstitial";
    /**
     * Registered with UnityAds in onCreate; only its error callback does anything, switching to an
     * AppLovin ad.
     */
    UnityAdsListener myAdsListener = new UnityAdsListener();
    /**
     * Created in onCreate from the AppLovin SDK instance and used by ApplovinAd to render a
     * received ad.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Holds the last AppLovin ad received so it can be shown through interstitialAd.
     */
    private AppLovinAd currentAd;

    /////////StartApp Ads/////////////

    private StartAppAd startAppAd = new StartAppAd(getActivity());


    /**
     * Host activity, set in onAttach, cleared in onDestroyView and fetched again in onResume when
     * null.
     */
    IMainActivity iMainActivity;


    public LocalFragment() {
        // Required empty public constructor
    }


    private MediaMetadataCompat mSelectedMediaZero;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate in the fragment lifecycle, so iMainActivity is already set
        // when the toolbar title is changed here.
        iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.local));
        def_Val = SharedPreferencesManager.
                getSomeStringValue(getActivity(),getResources().getString(R.string.pref_def_local_service));

        AppLovinSdk.initializeSdk(getContext());
        // The dialog is bound to the SDK instance for this context, so ApplovinAd can later show
        // any ad the ad service returns.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()),getContext());
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());

        ///////unity ad initialize

        UnityAds.addListener(myAdsListener);
        // The listener is added before initialization, so errors reported during start-up also
        // reach myAdsListener.
        UnityAds.initialize(getActivity(),getResources().getString(R.string.unity_id));

        /////////////////////for startapp ad load //////////////////

        StartAppSDK.init(getContext(), getResources()
                .getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent (getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);

        //////////////////Count local tab openings, show an ad when the count reaches 2////////////////


        Constants.ADS_FIRST_LOCAL= SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_first_local));

        // A stored value of -11 resets the counter to 0, and any other value is incremented; for
        // example -11 becomes 0, then 1 and then 2 on later openings, which triggers the ad below.
        if (Constants.ADS_FIRST_LOCAL == -11) {

            Constants.ADS_FIRST_LOCAL = 0;

        } else {

            Constants.ADS_FIRST_LOCAL = Constants.ADS_FIRST_LOCAL + 1;

        }

        // Persisting the count lets it survive restarts, so openings are counted across sessions
        // and not only within one run.
        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_first_local), Constants.ADS_FIRST_LOCAL);

        // Only the exact value 2 triggers an ad and the counter is not reset here, so later
        // openings move on to 3, 4 and so on without reaching this branch again.
        if (Constants.ADS_FIRST_LOCAL == 2) {
            if(UnityAds.isInitialized()){

                // Unity is ready, so it loads now and shows 2 seconds later; DisplayInterstitialAd
                // skips silently if the placement has not finished loading by then.
                UnityAds.load(interstitialAdPlacement);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        DisplayInterstitialAd();
                    }
                }, 2000);

            }else {
                // Unity is not initialized yet, so the load waits 2 seconds and the show waits 2
                // more, 4 seconds after onCreate in all.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {


                        //////////For show unity ad///////////

                        UnityAds.load(interstitialAdPlacement);

                        //////////////delay for 2 second when unity load/////////////

                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                DisplayInterstitialAd();

                            }
                        }, 2000);

                    }
                }, 2000);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.fragment_local, container, false);

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        lottieAnimationView = view.findViewById(R.id.animation_view);

        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity and outlives this fragment's view.
        databaseViewModel = ViewModelProviders.of(getActivity()).get(DatabaseViewModel.class);
        serverFiveResArrayList = new ArrayList<>();
        mMediaList = new ArrayList<>();
        dataItemsList = new ArrayList<>();
        mp3Downloader = new Mp3Downloader();
        backImg = view.findViewById(R.id.back_img);
        recyclerView = view.findViewById(R.id.local_recyclerView);
        localAndDownAdp = new LocalAndDownAdp(LocalFragment.this.getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // With a fixed size, content changes from submitList do not trigger a full relayout of the
        // RecyclerView itself.
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(localAndDownAdp);

        if (iMainActivity != null) {
            // Seeds the app object with the static local list before the observer delivers rows
            // from the database.
            iMainActivity.getMyMp3DownApp().setMediaItemsLocals(Mp3DownApp.getmMediaListLocals());
        }

        // The activity is the lifecycle owner, so the observer outlives this view; onDestroyView
        // removes it explicitly.
        databaseViewModel.getLocalSongsList().observe(getActivity(), localEntities -> {
            // The rows, cached on this start or an earlier one, are the songs a tap plays and
            // queues, so the app's local media are made from them.
            if (localEntities != null && iMainActivity != null) {
                // Cleared before each rebuild so repeated emissions replace the list and don't
                // append duplicates; the album id is stored as the display icon URI.
                mMediaList.clear();
                for (LocalEntity entity : localEntities)
                    mMediaList.add(new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, entity.getSongId())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, entity.getArtist_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, entity.getSong_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, entity.getSong_url())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, entity.getAlbumId()).build());
                // The same mMediaList instance is handed over on every emission, so the app object
                // sees it refilled in place.
                iMainActivity.getMyMp3DownApp().setMediaItemsLocals(mMediaList);
            }
            // A non-empty list shows the RecyclerView and hides the placeholder; null or empty
            // shows backImg and hides the list. In both cases the adapter receives the list, so
            // its rows empty out too.
            if (localEntities != null && localEntities.size() > 0) {
                if (backImg != null) {
                    backImg.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                localAndDownAdp.submitList(localEntities);

            } else {
                if (backImg != null) {
                    backImg.setVisibility(View.VISIBLE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                localAndDownAdp.submitList(localEntities);

            }

        });

        // The position indexes the adapter's current list, which comes from the same emission and
        // order as mMediaList.
        localAndDownAdp.setOnItemClickListener(position -> {
            LocalEntity entity = localAndDownAdp.getData(position);
            // Posting to the main looper runs the ad counting and the selection after the click
            // callback has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run() {

                    //////count taps and show a startapp interstitial when the count reaches 5////////
                    Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(),getResources().
                            getString(R.string.pref_add));
                    // -3 resets the counter to 0, and any other stored value is incremented; from
                    // 0 the taps count 1 to 5, and the fifth triggers an ad.
                    if (Constants.ADS_PLAY == -3) {

                        Constants.ADS_PLAY = 0;

                    } else {

                        Constants.ADS_PLAY = Constants.ADS_PLAY + 1;

                    }
                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().
                            getString(R.string.pref_add), Constants.ADS_PLAY);

                    if (Constants.ADS_PLAY == 5) {

                        startapp_ad();

                        // Resetting and persisting 0 means the next StartApp ad needs another five
                        // taps.
                        Constants.ADS_PLAY = 0;
                        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().
                                getString(R.string.pref_add), Constants.ADS_PLAY);

                    }
                    // Unlike the observer's list, this metadata also carries the song URL as the
                    // display description.
                    mSelectedMedia = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, entity.getSongId())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, entity.getArtist_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, entity.getSong_name())
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, entity.getSong_url())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, entity.getSong_url())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, entity.getAlbumId()).build();

                    // The playlist id and the "LOCAL" tag tell the host which queue the selected
                    // song and position belong to.
                    iMainActivity.onMediaSelected(Constants.LOCAL_PLAYLIST_ID, mSelectedMedia, position, "LOCAL");

                }
            });


        });


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement IMainActivity; otherwise this cast throws
        // ClassCastException.
        iMainActivity = (IMainActivity) getActivity();
    }

    /**
     * Returns the field itself; after onDestroyView it is null if it held items at that point.
     */
    public ArrayList<MediaMetadataCompat> getMediaList() {
        return mMediaList;
    }

    /**
     * Returns the field itself, which onDestroyView sets to null when it was non-empty.
     */
    public List<LocalEntity> getDataItemsList() {
        return dataItemsList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        backImg =null;
        // Observers are removed before the view model reference is dropped, so the LiveData stops
        // calling into fields that are being nulled below.
        if(databaseViewModel!=null){
            databaseViewModel.getLocalSongsList().removeObservers(getActivity());
            databaseViewModel = null;
        }

        if(lottieAnimationView !=null){
            // A running animation is paused before the view reference is dropped; in both branches
            // the field ends up null.
            if(lottieAnimationView.isAnimating()){
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            }else{
                lottieAnimationView = null;
            }
        }
        iMainActivity = null;
        mp3Downloader = null;
        recyclerView = null;
        localAndDownAdp = null;


        // Lists are only cleared and nulled when they hold items; an empty list keeps its
        // reference.
        if(serverFiveResArrayList!=null && serverFiveResArrayList.size()>0){
            serverFiveResArrayList.clear();
            serverFiveResArrayList = null;
        }
        mSelectedMedia = null;
        if(mMediaList!=null && mMediaList.size()>0){
            mMediaList.clear();
            mMediaList = null;
        }
        if(dataItemsList!=null && dataItemsList.size()>0){
            dataItemsList.clear();
            dataItemsList = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onDestroyView the host reference is null, so it is fetched again and the title is
        // restored; if it is still set, the title from onCreate stands.
        if(iMainActivity == null){
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.local));
        }


    }



    /////////////////////////////////////StartApp ad, falls back to Unity on failure////////////////////////////



    public void startapp_ad(){
        // The ad in AUTOMATIC mode is shown as soon as it arrives; if none arrives, Unity is tried
        // with 5-second delays.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener()
        {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                /////////////////for failed startApp ad open unity ad////////////
                if (UnityAds.isInitialized()) {

                    UnityAds.load(interstitialAdPlacement);

                    // Unity is ready, so it loads now and shows after 5 seconds.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run() {

                            DisplayInterstitialAd();

                        }
                    }, 5000);

                }else{

                    // Unity is not initialized, so there is a 5-second wait before loading and 5
                    // more before showing, 10 seconds in all.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run() {

                            //////////For show unity ad///////////

                            UnityAds.load(interstitialAdPlacement);

                            //////////////delay for 5 second when unity load/////////////

                            handler.postDelayed(new Runnable()
                            {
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


    /////////////////////////////////Display Unity Ad///////////////////////////

    private void DisplayInterstitialAd(){
        // Check for ad readiness, and display your ad (e.g. video or interstitial) to the user.
        if (UnityAds.isReady(interstitialAdPlacement)) {
            // Shows only when the placement reports ready; otherwise the call does nothing and no
            // other network is tried from here.
            UnityAds.show(getActivity(),interstitialAdPlacement);
        }
    }

    //////////////////////////////////unity listener//////////////////////////
    private class UnityAdsListener implements IUnityAdsListener {

        /**
         * The ready, start and finish callbacks are empty, so Unity playback has no effect on this
         * fragment.
         */
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // fall back to an AppLovin ad

            ApplovinAd();
        }
    }


    //====================Ad Section============

    public void ApplovinAd() {

        // An IllegalStateException is only printed, while an IllegalArgumentException also falls
        // back to StartApp.
        try {

            // Requests the next interstitial-sized ad; on success it is stored and shown, and on
            // failure StartApp is tried.
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
            {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {

                    currentAd = appLovinAd;
                    // Renders through the dialog created in onCreate, using the ad just received.
                    interstitialAd.showAndRender(currentAd);

                }

                @Override
                public void failedToReceiveAd(int i) {
                    // on failed by applovin ad open startapp ad
                    startapp_ad();
                }
            });

        } catch (IllegalStateException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException ex) {

            startapp_ad();
            ex.printStackTrace();

        }

    }

}
