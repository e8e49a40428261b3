/*
 * Lists the downloaded songs held by a shared database view model and copies them into the app's
 * download media items for playback. A tapped row is passed to the host activity to play.
 * Persisted counters decide when interstitial ads are shown: possibly once when the fragment is
 * created, and on every fifth tap. Ad failures pass along a chain: an AppLovin failure tries
 * StartApp, a StartApp failure tries Unity after a delay, and a Unity error tries AppLovin again.
 * The host must implement IMainActivity. It is cast in onAttach, set to null in onDestroyView and
 * fetched again in onResume.
 */
package com.drasazo.music_downloader.BottomFragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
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
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.DownAdpter;
import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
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

public class DownloadFragment extends Fragment
{


    private static final String TAG = "DownloadFragment";
    private RecyclerView recyclerView;
    private DownAdpter downAdpter;
    private ArrayList<Server_five_res> serverFiveResArrayList;
    private LottieAnimationView lottieAnimationView;
    private Mp3Downloader mp3Downloader;
    private IMainActivity iMainActivity;
    private AppCompatImageView backImg;
    private MediaMetadataCompat mSelectedMedia;
    /**
     * Rebuilt from the database rows on each change; getMediaList returns this same list object.
     */
    private ArrayList<MediaMetadataCompat> mMediaList = new ArrayList<>();
    private List<Server_five_res> dataItemsList;
    private View view;
    private DatabaseViewModel databaseViewModel;
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd currentAd;
    private String interstitialAdPlacement = "Interstitial";
    /**
     * Created in the constructor so it exists before onCreate registers it with Unity Ads.
     */
    UnityAdsListener myAdsListener;
    private StartAppAd startAppAd = new StartAppAd(getActivity());

    public DownloadFragment()
    {
        this.myAdsListener = new UnityAdsListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // iMainActivity is already set here, because onAttach runs before onCreate.
        iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.download));


        AppLovinSdk.initializeSdk(getContext());
        // The interstitial dialog created here is what ApplovinAd later uses to show loaded ads.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());


        // The listener is added before initialization, so its error callback, which falls back to
        // AppLovin, is in place from the start.
        UnityAds.addListener(myAdsListener);
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));


        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(getActivity(), "pas", System.currentTimeMillis(), false);


        // A stored -10 resets the shared counter to 0; any other stored value is incremented and
        // saved back. For example, a stored -10 saves 0, the next creation saves 1 and shows a
        // StartApp ad, and later creations save 2, 3 and so on without an ad.
        Constants.ADS_FIRST_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_first_download));
        if (Constants.ADS_FIRST_DOWNLOAD == -10) {
            Constants.ADS_FIRST_DOWNLOAD = 0;
        } else {
            Constants.ADS_FIRST_DOWNLOAD++;
        }
        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_first_download), Constants.ADS_FIRST_DOWNLOAD);
        if (Constants.ADS_FIRST_DOWNLOAD == 1) {
            startapp_ad();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        try
        {
            // An OutOfMemoryError while inflating is caught and only printed.
            view = inflater.inflate(R.layout.fragment_download, container, false);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        lottieAnimationView = view.findViewById(R.id.animation_view);


        // Scoped to the activity, so the view model, and its download list, outlives this
        // fragment's view.
        databaseViewModel = ViewModelProviders.of(getActivity()).get(DatabaseViewModel.class);


        serverFiveResArrayList = new ArrayList<>();
        mMediaList = new ArrayList<>();
        dataItemsList = new ArrayList<>();
        mp3Downloader = new Mp3Downloader();
        backImg = view.findViewById(R.id.back_img);
        recyclerView = view.findViewById(R.id.dwn_recyclerView);
        downAdpter = new DownAdpter(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the list that item changes never change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(downAdpter);


        // Seeds the app's download media from the static list before the observer first delivers
        // database rows.
        if (iMainActivity != null)
        {
            iMainActivity.getMyMp3DownApp().setMediaItemsDowns(Mp3DownApp.getmMediaListDownloads());
        }

        //Start Observing local Download song data to Application

        databaseViewModel.getDownloadSongsList().observe(getActivity(), new Observer<List<DownloadEntity>>()
        {
            // Runs on every change of the stored downloads. It is bound to the activity's
            // lifecycle rather than the view's, which is why onDestroyView removes it by hand.
            @Override
            public void onChanged(List<DownloadEntity> downloadList)
            {
                // The rows, saved on this start or an earlier one, are the songs a tap plays and
                // queues, so the app's download media are made from them.
                if (downloadList != null && iMainActivity != null)
                {
                    // Clearing before the rebuild keeps exactly one media item per row, with no
                    // duplicates across repeated changes.
                    mMediaList.clear();
                    // The album id is stored as the display icon URI, and the song URL as the
                    // media URI.
                    for (DownloadEntity entity : downloadList)
                        mMediaList.add(new MediaMetadataCompat.Builder()
                                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, entity.getSongId())
                                .putString(MediaMetadata.METADATA_KEY_ARTIST, entity.getArtist_name())
                                .putString(MediaMetadata.METADATA_KEY_TITLE, entity.getSong_name())
                                .putString(MediaMetadata.METADATA_KEY_MEDIA_URI, entity.getSong_url())
                                .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, entity.getAlbumId())
                                .build());
                    iMainActivity.getMyMp3DownApp().setMediaItemsDowns(mMediaList);
                }

                // A null or empty list both show the back image and hide the list. The adapter
                // receives the list in either case.
                if (downloadList != null && downloadList.size() > 0)
                {
                    if (backImg != null)
                        backImg.setVisibility(View.GONE);

                    if (recyclerView != null)
                        recyclerView.setVisibility(View.VISIBLE);


                    downAdpter.submitList(downloadList);

                } else
                {

                    if (backImg != null)
                        backImg.setVisibility(View.VISIBLE);

                    if (recyclerView != null)
                        recyclerView.setVisibility(View.GONE);

                    downAdpter.submitList(downloadList);

                }
            }
        });


        // Each tap updates the ad counter, then builds media metadata for the tapped row and
        // passes it to the host to play.
        downAdpter.setOnItemClickListener(position ->
        {

            DownloadEntity data = downAdpter.getData(position);

/************************************Showing Ads When click on item*******************************************************************************************/
            Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add));
            // A stored -3 resets the counter to 0; otherwise it is incremented and saved. For
            // example, a stored 4 becomes 5 and triggers the ad block below.
            if (Constants.ADS_PLAY == -3)
            {
                Constants.ADS_PLAY = 0;
            } else
            {
                Constants.ADS_PLAY++;
            }
            SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);
            if (Constants.ADS_PLAY == 5) //show an ad once the click counter reaches five, then reset it
            {
                ApplovinAd();
                Constants.ADS_PLAY = 0;
                // The reset is saved too, so the next tap reads 0 and starts counting up from 1
                // again.
                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);
            }
            /*************************************************stop***********************************************************************************************/

            mSelectedMedia = new MediaMetadataCompat.Builder()

                    .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, data.getSongId())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, data.getArtist_name())
                    .putString(MediaMetadata.METADATA_KEY_TITLE, data.getSong_name())
                    .putString(MediaMetadata.METADATA_KEY_MEDIA_URI, data.getSong_url())
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_DESCRIPTION, data.getSong_url())
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, data.getAlbumId())
                    .build();

            // Unlike the list built by the observer, this item also carries the song URL as its
            // display description. It is passed with the downloads playlist id and the tapped
            // position.
            iMainActivity.onMediaSelected(Constants.DOWNLOADS_PLAYLIST_ID, mSelectedMedia, position, "DOWNLOADS");
        });


        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case Mp3Downloader.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE:


                // A granted read permission needs no action. A denial re-runs the read check,
                // which may now show the settings dialog, because the "asked" flag is already
                // stored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                } else
                {
                    mp3Downloader.readPermissionChecking(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }


                break;

            // Matches the code used to start the settings screen and only asks the user to
            // refresh.
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING:
                Toast.makeText(getActivity(), "Now try again to by refreshing page", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // IMainActivity.
        iMainActivity = (IMainActivity) getActivity();
    }

    public ArrayList<MediaMetadataCompat> getMediaList()
    {
        return mMediaList;
    }


    public List<Server_five_res> getDataItemsList()
    {
        return dataItemsList;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        view = null;
        backImg = null;


        if (databaseViewModel != null)
        {
            // Because the observer is owned by the activity, each new view would otherwise add
            // another observer still holding the old view's widgets.
            databaseViewModel.getDownloadSongsList().removeObservers(getActivity());
            databaseViewModel = null;
        }

        if (lottieAnimationView != null)
        {
            // A running animation is paused before its reference is dropped; either way the field
            // ends up null.
            if (lottieAnimationView.isAnimating())
            {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            } else
            {
                lottieAnimationView = null;
            }
        }


        iMainActivity = null;
        mp3Downloader = null;
        recyclerView = null;
        downAdpter = null;


        // Only non-empty lists are cleared and set to null; an empty list keeps its reference.
        if (serverFiveResArrayList != null && serverFiveResArrayList.size() > 0)
        {
            serverFiveResArrayList.clear();
            serverFiveResArrayList = null;
        }

        mSelectedMedia = null;

        if (mMediaList != null && mMediaList.size() > 0)
        {
            mMediaList.clear();
            mMediaList = null;
        }

        if (dataItemsList != null && dataItemsList.size() > 0)
        {
            dataItemsList.clear();
            dataItemsList = null;
        }

}


    @Override
    public void onResume()
    {
        super.onResume();

        // onAttach does not run again when only the view is recreated, so the host is fetched
        // again here after onDestroyView set it to null.
        if (iMainActivity == null)
        {
            iMainActivity = (IMainActivity) getActivity();
            iMainActivity.setToolbarTitle(getActivity().getResources().getString(R.string.download));
        }


    }
/*********************Ads=====> Start App*******************************************/

    public void startapp_ad() {
        // Shows the StartApp ad as soon as it loads. On failure it falls back to a Unity
        // interstitial.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {


                // If Unity is ready, the placement loads now and is shown 5000 ms later.
                // Otherwise, loading waits 5000 ms and showing waits another 5000 ms, 10 seconds
                // in total.
                if (UnityAds.isInitialized() == true) {
                    UnityAds.load(interstitialAdPlacement);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                        }
                    }, 5000);
                } else
                    {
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


    /*********************Ads=====> Start App*******************************************/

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
            // Only the error callback acts, handing over to AppLovin; the ready, start and finish
            // events are ignored.
            ApplovinAd();
        }
    }
    /******Unity Ads***/
    private void DisplayInterstitialAd() {
        // Shows the placement only if it has finished loading by now; otherwise nothing is shown
        // and nothing retries.
        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show(getActivity(), interstitialAdPlacement);
        }
    }

    /*******stop Unity Ads **/






/**********Applovin Ads*********/
    /*****************Interestial => Applovin Ads************/
    public void ApplovinAd() {
        try {
            // Loads the next AppLovin interstitial and shows it as soon as it arrives. A load
            // failure, or an IllegalArgumentException while starting the load, falls back to
            // StartApp.
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    currentAd = ad;
                    interstitialAd.showAndRender(currentAd);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    startapp_ad();

                }
            });
        } catch (IllegalStateException e) {
            // An IllegalStateException is only printed, with no fallback ad.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            startapp_ad();
            e.printStackTrace();
        }

    }


    /*****************Interestial => Applovin Ads************/

}
