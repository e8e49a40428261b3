/*
 * Shows a paged list of songs from one server in a RecyclerView and turns row taps into playback
 * and download requests to the host activity. A LiveData PagedList from a shared view model feeds
 * the adapter, and the adapter's refresh load state drives a Lottie spinner. Each scroll rebuilds
 * a list of MediaMetadataCompat entries for the rows on screen, and that list becomes the playback
 * queue when a row is tapped. Taps and downloads advance counters kept in shared preferences and
 * in static Constants fields; at fixed counts they show an interstitial ad or, for downloads, a
 * share prompt in place of the download. The ad providers fall back on one another: Unity Ads
 * errors go to AppLovin, AppLovin failures go to StartApp, and StartApp failures go back to a
 * delayed Unity Ads load and show.
 */
package com.drasazo.music_downloader.ServersFragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.paging.LoadState;
import androidx.paging.LoadType;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerOneAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer1;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ServerOneFragment extends Fragment {

    private View view;

    private ServerOneAdapter serverOneAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager ;

    /**
     * Metadata for the rows on screen at the last scroll, rebuilt by the scroll listener through
     * makeList, and handed to the host as the playback queue when a row is tapped.
     */
    private ArrayList<MediaMetadataCompat> mMediaList;

    /**
     * First position and exclusive end position of the range copied into mMediaList; the end is
     * the first position plus the visible child count.
     */
    private int lastVisibleItem, firstVisibleItemPosition;
    private int visibleItemCount;

    private static final String TAG = "ServerOneFragment";


    /**
     * Host activity seen through its interface; set in onAttach and again in onCreateView, and
     * cleared in onDestroyView.
     */
    private IMainActivity iMainActivity ;
    private MediaMetadataCompat mSelectedMedia;


    private LottieAnimationView lottieAnimationView ;

    private String query ;
    private boolean isFirst = false;

    private AlertDialog alertDialog ;

    private AppLovinAd currentAd ;

    /**
     * One placement id is used both to load and to show, so the ready check in
     * DisplayInterstitialAd looks at the same placement that was loaded.
     */
    private String interstitialAdPlacement ="Interstitial";

    UnityAdsListener myAdsListener = new UnityAdsListener();

    /**
     * Only the error callback acts; the ready, start and finish events are ignored, so a shown
     * Unity ad needs no follow-up here.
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
            // fall back to AppLovin when Unity fails
            ApplovinAd();
        }
    }

    private AppLovinInterstitialAdDialog interstitialAd ;

    //startapp
    private StartAppAd startAppAd = new StartAppAd(getActivity());

    /**
     * Provides the network check and the storage permission prompts; made per view in onCreateView
     * and cleared in onDestroyView.
     */
    private Mp3Downloader mp3Downloader;

    private  OneTimeWorkRequest downloadReq;

    /**
     * Runs once per fragment instance and before any view exists, so the ad SDKs and the AppLovin
     * interstitial dialog are set up before a click can ask for an ad.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        query = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt));

        //applovin ad
        AppLovinSdk.initializeSdk(getContext());
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
        // No user choice is asked for, so AppLovin and StartApp are told consent is not given.
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());

        //unity ads
        UnityAds.addListener(myAdsListener);
        // The listener is added before initialize, so it is already in place for any error Unity
        // Ads reports from this point on.
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));



        //startapp
        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        // Turns off the StartApp splash ad; in this fragment StartApp ads appear only through
        // startapp_ad.
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent (getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);


    }


    /**
     * Builds the list UI, wires the scroll, paging, load-state and click listeners, and returns
     * the inflated view. The listeners read fields set earlier in this method, so the order of
     * setup matters.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.fragment_server_one, container, false);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }




        mMediaList = new ArrayList<>();
        // Set again with each view, since onDestroyView clears it and a view can be made again
        // without a new onAttach.
        iMainActivity = (IMainActivity) getActivity();

        lottieAnimationView = view.findViewById(R.id.animation_view);

        mp3Downloader = new Mp3Downloader();


        recyclerView = view.findViewById(R.id.recycler_server_1);


        serverOneAdapter = new ServerOneAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that item changes do not alter its own size, so it can
        // skip a full layout pass for them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());

        recyclerView.setAdapter(serverOneAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The child count is the number of row views laid out now, which can include a
                // partly shown row at either edge.
                visibleItemCount = linearLayoutManager.getChildCount();

                // Ends at the current first position plus the child count;
                // e.g. first=10 and 6 children give an end of 16, so rows 10 to 15 are queued.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = firstVisibleItemPosition + visibleItemCount ;

                // getMediaSession list for next and previous song
                if (mMediaList.size() > 0) {
                    mMediaList.clear();
                }
                makeList(firstVisibleItemPosition, lastVisibleItem);

                // canScrollVertically(1) is false once the bottom of the loaded rows is reached,
                // so the toast shows on each scroll event there.
                if (!recyclerView.canScrollVertically(1)) {
                    Toast.makeText(getActivity(), "Loading Songs", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The observer is added only when the network is up at view creation; if it is not,
        // nothing submits a list until a new view is made.
        if (mp3Downloader.isNetWorkAvailable(getContext())) {
            try {
                // Observed with this view as lifecycle owner, so the observer goes with the view
                // and a new view does not add a second one.
                ViewModelFactoryServer1.serverOneViewModel.itemPagedListOthers.observe(getViewLifecycleOwner(), new Observer<PagedList<DataItems>>() {
                    @Override
                    public void onChanged(PagedList<DataItems> dataItemsPagedList) {

                        // Both branches submit, so an empty PagedList or null is passed to the
                        // adapter as well and replaces the shown rows.
                        if (dataItemsPagedList != null && dataItemsPagedList.size() > 0) {

                            if (serverOneAdapter != null) {
                                serverOneAdapter.submitList(dataItemsPagedList);
                            }
                        } else {

                            if (serverOneAdapter != null) {
                                serverOneAdapter.submitList(dataItemsPagedList);
                            }
                        }
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


        // Only the REFRESH load type shows the spinner. REFRESH Loading starts the animation, and
        // every other type or state pauses and hides it, so APPEND loading at the list end never
        // shows it.
        serverOneAdapter.addLoadStateListener(new Function2<LoadType, LoadState, Unit>() {
            @Override
            public Unit invoke(LoadType type, LoadState state) {

                if (type == LoadType.REFRESH && state instanceof LoadState.Loading){
                        // The null checks cover callbacks that arrive after onDestroyView has
                        // cleared the field.
                        if (lottieAnimationView != null){
                            lottieAnimationView.setVisibility(View.VISIBLE);
                            lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                            lottieAnimationView.playAnimation();
                        }

                }else if (type == LoadType.REFRESH && state instanceof LoadState.Error){

                    if (lottieAnimationView != null){
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }

                }else if (type == LoadType.REFRESH && state instanceof LoadState.NotLoading){

                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if (lottieAnimationView != null) {
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }
                return null;
            }
        });

        serverOneAdapter.setOnItemClickListener(new ServerOneAdapter.OnItemClickListener() {
            @Override
            public void onItemCLicked(int position) {

                DataItems dataItems = serverOneAdapter.getDataRes(position);


                // The play counter is kept in shared preferences and mirrored in the static
                // Constants.ADS_PLAY. A stored -3 restarts it at 0; any other value goes up by
                // one. For example, a stored 4 becomes 5, a StartApp ad is requested and 0 is
                // saved, while a stored 2 just becomes 3.
                Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add));

                if (Constants.ADS_PLAY == -3){

                    Constants.ADS_PLAY = 0;
                }else {
                    Constants.ADS_PLAY++;
                }

                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);

                if (Constants.ADS_PLAY == 5){

                    startapp_ad();
                    Constants.ADS_PLAY = 0;

                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);

                }


                // Saves the counter once more in either case; after the ad branch this writes the
                // same 0 again.
                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);

                if (mp3Downloader != null){
                    if (mp3Downloader.isNetWorkAvailable(getContext())){

                        // The queue handed over is mMediaList, which holds the rows on screen at
                        // the last scroll, not the whole paged list.
                        iMainActivity.getMyMp3DownApp().setMediaItems(getmMediaList());

                        // The stream URL goes into both MEDIA_URI and DISPLAY_DESCRIPTION,
                        // matching the entries makeList builds for each row.
                        mSelectedMedia = new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, dataItems.getSong_id())
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, dataItems.getArtist_name())
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, dataItems.getSong_name())
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, dataItems.getListen_file())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, dataItems.getListen_file())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, dataItems.getAlbum_logo())
                                .build();

                        // The adapter position is passed with the server's playlist id. It indexes
                        // the paged list, not mMediaList, whose first entry is the first visible
                        // row.
                        iMainActivity.onMediaSelected(Constants.SERVER_ONE_PLAYLIST_ID,mSelectedMedia, position, "INTERNET");

                    }
                }
            }

            @Override
            public void onDownloadClick(int position) {

                // Without write permission the tap only asks for it. No counter moves on that tap,
                // and the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {

                    // The download counter follows the same scheme. A stored -4 restarts it at 0;
                    // any other value goes up by one, and at 3 it is reset to 0 and a Unity Ads
                    // interstitial is loaded. For example, starting from 0, three download taps
                    // give 1, 2 and then 3, which triggers the ad.
                    Constants.ADS_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add_download));


                    if (Constants.ADS_DOWNLOAD == -4){

                        Constants.ADS_DOWNLOAD = 0;
                    }else {
                        Constants.ADS_DOWNLOAD++;
                    }

                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);




                    if (Constants.ADS_DOWNLOAD == 3){

                        Constants.ADS_DOWNLOAD = 0;

                        // If Unity Ads is initialized, the ad loads now and is shown 2 seconds
                        // later. Otherwise the load is also put off 2 seconds, so the show comes
                        // about 4 seconds after the tap.
                        if (UnityAds.isInitialized()){
                            UnityAds.load(interstitialAdPlacement);
                            // A Handler made without a looper binds to the current thread's
                            // looper, which is the main thread for a click, so the delayed show
                            // runs on the UI thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DisplayInterstitialAd();
                                }
                            }, 2000);
                        }else {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UnityAds.load(interstitialAdPlacement);

                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DisplayInterstitialAd();
                                                        }
                                                    }, 2000);

                                                }
                                            }, 2000);
                        }

                        // This save happens only inside the ad branch; taps that don't reach 3
                        // were already saved above.
                        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    }

                    if (mp3Downloader != null){
                        if (mp3Downloader.isNetWorkAvailable(getContext())){


                            // The share counter is counted only for downloads that pass the
                            // permission and network checks. A stored -7 restarts it at 0; any
                            // other value goes up by one. For example, a stored 9 becomes 10, the
                            // dialog shows, 0 is saved, and this song is not downloaded.
                            Constants.SHARE_US = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_share_us));


                            if (Constants.SHARE_US == -7 ){
                                Constants.SHARE_US = 0;
                            }else {
                                Constants.SHARE_US++;
                            }

                            SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);

                           if (Constants.SHARE_US == 10){

                               Constants.SHARE_US = 0;

                               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);

                               builder.setMessage("Please Share our App To Continue Downloading");

                               // Ok opens the system share chooser with a text message carrying
                               // this app's package name. An exception from starting it is
                               // printed, and the dialog still closes.
                               builder.setPositiveButton("Ok", (dialog, which) -> {

                                   try
                                   {
                                       Intent i = new Intent(Intent.ACTION_SEND);
                                       i.setType("text/plain");
                                       i.putExtra(Intent.EXTRA_SUBJECT, "Mp3 Music Downloader");
                                       String sAux = "\nLet me recommend you this application for free music download\n\n";
                                       sAux = sAux + "https://play.google.com/store/apps/details?id="+getActivity().getPackageName();
                                       i.putExtra(Intent.EXTRA_TEXT, sAux);
                                       startActivity(Intent.createChooser(i, "choose one"));
                                   }
                                   catch(Exception e)
                                   {
                                       e.printStackTrace();
                                   }


                                   if (alertDialog != null) {
                                       alertDialog.dismiss();
                                   }
                               });

                               alertDialog = builder.create();
                               // Not cancelable, so back or a tap outside cannot close it, and Ok
                               // is its only button.
                               alertDialog.setCancelable(false);
                               alertDialog.show();


                               SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);
                           }else {
                               // The download goes to the host with the file URL and song name; if
                               // no host is attached, nothing happens.
                               DataItems dataItems = serverOneAdapter.getDataRes(position);
                               String downLoadUrl = dataItems.getListen_file();
                               String song_name = dataItems.getSong_name();


                               if (iMainActivity != null) {
                                   iMainActivity.onDownloadClicked(downLoadUrl, song_name);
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
     * Appends one metadata entry per adapter position, from the first position up to but not
     * including the last, reading each field through getDataRes. If getDataRes throws
     * IndexOutOfBoundsException for a position, that position is skipped and the loop goes on. For
     * example, a range of 10 to 16 over 14 loaded items would leave four entries.
     */
    private void makeList(int firstVisibleItemPosition, int lastVisibleItem) {

        for (int i = firstVisibleItemPosition; i < lastVisibleItem; i++) {

            try {
                MediaMetadataCompat  mediaMetadataCompat = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,  serverOneAdapter.getDataRes(i).getSong_id())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, serverOneAdapter.getDataRes(i).getArtist_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, serverOneAdapter.getDataRes(i).getSong_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, serverOneAdapter.getDataRes(i).getListen_file())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, serverOneAdapter.getDataRes(i).getListen_file())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,  serverOneAdapter.getDataRes(i).getAlbum_logo())
                        .build();

                mMediaList.add(
                        mediaMetadataCompat
                );

            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops references to the view and its helpers so the destroyed hierarchy is not held. The
     * adapter, layout manager and ad objects stay, and a later onCreateView makes new view-side
     * objects.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        query = null;
        recyclerView = null;
        // The animation is paused first if it is running, and the field is cleared either way; the
        // load-state listener's null checks rely on this.
        if (lottieAnimationView != null){
            if (lottieAnimationView.isAnimating()){
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            }else {
                lottieAnimationView = null;
            }
        }


        mp3Downloader = null;

        iMainActivity = null;
        mSelectedMedia = null;
        // The list is emptied rather than nulled, so getmMediaList keeps returning a list once a
        // view has been made.
        if (getmMediaList() != null && getmMediaList().size() > 0){
            getmMediaList().clear();
        }
    }

    /**
     * Handles the two Mp3Downloader request codes. The settings code only shows a hint toast,
     * while a refused write permission leads on to a read permission request; an empty result
     * array counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING: {
                Toast.makeText(getActivity(), "Now try again to by refreshing your page", Toast.LENGTH_SHORT).show();
                return;
            }

            case Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getActivity(), "Now you can download song", Toast.LENGTH_SHORT).show();

                } else {

                    mp3Downloader.readPermissionChecking(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                return;
            }
        }
    }



    /**
     * The cast throws ClassCastException if the host activity does not implement IMainActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        iMainActivity = (IMainActivity) getActivity();

    }

    /**
     * Returns the live field, not a copy, so callers see it change on the next scroll or when the
     * view is destroyed.
     */
    public ArrayList<MediaMetadataCompat> getmMediaList() {
        return mMediaList;
    }


    /**
     * Rebinds every row when the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (serverOneAdapter != null){
            serverOneAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads a StartApp ad in automatic mode and shows it once it is received. On failure it falls
     * back to Unity Ads with 5-second delays: the show comes 5 seconds later if Unity Ads is
     * initialized, and about 10 seconds later if not.
     */
    public void startapp_ad(){
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                if (UnityAds.isInitialized()){
                    UnityAds.load(interstitialAdPlacement);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                        }
                    }, 5000);
                }else {
                    Handler handler = new Handler();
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
     * Shows the placement only if Unity Ads reports it ready; otherwise the call returns without
     * showing anything.
     */
    private void DisplayInterstitialAd() {
        if (UnityAds.isReady(interstitialAdPlacement)){

            UnityAds.show(getActivity(), interstitialAdPlacement);

        }
    }

    /**
     * Asks AppLovin for the next interstitial and shows it in the dialog made in onCreate as soon
     * as it arrives. A load failure or an IllegalArgumentException goes on to StartApp, and since
     * StartApp failures lead to Unity Ads, whose errors lead back here, the three providers can
     * keep handing off to one another.
     */
    public void ApplovinAd(){
        try {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(
                    AppLovinAdSize.INTERSTITIAL,
                    new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            currentAd = appLovinAd;

                            interstitialAd.showAndRender(currentAd);
                        }

                        @Override
                        public void failedToReceiveAd(int i) {
                            startapp_ad();
                        }
                    }
            );

        }catch (IllegalArgumentException e){
            startapp_ad();
            e.printStackTrace();
        }

    }


}
