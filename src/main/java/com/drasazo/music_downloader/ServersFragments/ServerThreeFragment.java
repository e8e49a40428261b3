/*
 * Shows one server's paged song list in a RecyclerView, lets the user play or download a song, and
 * shows ads from several SDKs based on how often the user clicks. onCreate reads the saved search
 * text and starts the AppLovin, Unity Ads and StartApp SDKs. onCreateView builds the list,
 * observes the shared paged list from the view model and wires the adapter's click callbacks.
 * Scrolling rebuilds mMediaList from the rows on screen, and a play click hands that list and the
 * chosen song's metadata to the host activity. Counters in shared preferences decide when an ad or
 * a share prompt appears, and when an ad fails to load, startapp_ad, UnityAdsListener and
 * ApplovinAd fall back to one another.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.paging.LoadState;
import androidx.paging.LoadType;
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
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerFourAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer4;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Most view-bound fields live from onCreateView until onDestroyView, which sets them to null. The
 * AppLovin interstitial dialog and the saved query are set once in onCreate.
 */
public class ServerThreeFragment extends Fragment {
    private static final String TAG = ServerThreeFragment.class.getSimpleName();

    /**
     * Host activity cast to IMainActivity. It is set in onAttach and again in onCreateView, and it
     * is nulled in onDestroyView.
     */
    private IMainActivity iMainActivity;
    private View view;
    private RecyclerView recyclerView;
    private ServerFourAdapter serverFourAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LottieAnimationView lottieAnimationView;
    /**
     * Scroll state written by onScrolled. firstVisibleItemPosition and lastVisibleItem bound a
     * half-open range of adapter positions that is passed to makeList.
     */
    private int visibleItemCount;
    private int lastVisibleItem;
    private int firstVisibleItemPosition;
    /**
     * Metadata for the rows in the last scrolled window, as built by makeList. It is the queue
     * handed to the player when a row is clicked.
     */
    private ArrayList<MediaMetadataCompat> mMediaList;
    private MediaMetadataCompat mSelectedMedia;
    private Mp3Downloader mp3Downloader;
    /**
     * Holds the last request built by DownloadSongs; onDestroyView clears it.
     */
    private OneTimeWorkRequest downloadReq;
    /**
     * Share prompt dialog, kept in a field so that the Ok handler can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Unity Ads placement id, used both to load and to show the fallback interstitial.
     */
    private String interstitialAdPlacement = "Interstitial";
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd currentAd;
    /**
     * Registered with Unity Ads in onCreate. Its error callback falls back to ApplovinAd.
     */
    UnityAdsListener myAdsListener = new UnityAdsListener();
    /**
     * One StartAppAd instance serves both loadAd and showAd in startapp_ad, so the ad that was
     * loaded is the one that gets shown.
     */
    private StartAppAd startAppAd = new StartAppAd(getActivity());
    private String query;

    /**
     * Cancelled and set to null in onDestroyView when it has been set.
     */
    private ServerThreeFragment.DownloadSongs downloadSongs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the saved search text under the pref_search_txt key. onDestroyView sets it to null
        // again.
        query = SharedPreferencesManager.getSomeStringValue(getActivity(),getResources().getString(R.string.pref_search_txt));
        //applolin
        AppLovinSdk.initializeSdk(getContext());
        // Created once here and reused by every ApplovinAd call to render the interstitial it
        // receives.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()),getContext());
        // No user choice is asked for: consent is passed as not given to AppLovin and StartApp.
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());
        //unityads
        UnityAds.addListener(myAdsListener);
        // The listener was added just above, before initialize, so an error reported from here on
        // reaches UnityAdsListener.
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));

        //Startapp
        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        // Turns off the StartApp splash ad.
        StartAppAd.disableSplash();
        // Records consent as false, with the current time as its timestamp. The string argument is
        // passed unchanged.
        StartAppSDK.setUserConsent (getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Inflated with attachToRoot set to false, because the fragment manager attaches the
            // view that is returned.
            view = inflater.inflate(R.layout.fragment_server_three,container,false);
        }catch (OutOfMemoryError oe){
            oe.printStackTrace();
        }


        lottieAnimationView = view.findViewById(R.id.animation_view);
        // Each new view gets a fresh list; onDestroyView only clears the old one.
        mMediaList = new ArrayList<>();
        // Set again with each view, since onDestroyView clears it and a view can be made again
        // without a new onAttach.
        iMainActivity = (IMainActivity) getActivity();
        // Used here for the network checks before observing, playing and downloading, and for the
        // storage permission prompts.
        mp3Downloader = new Mp3Downloader();
        recyclerView = view.findViewById(R.id.recycler_server_3);
        serverFourAdapter = new ServerFourAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not force a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(serverFourAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // lastVisibleItem is computed from the current first-visible position.
                visibleItemCount = linearLayoutManager.getChildCount();
                // Example: with 5 attached rows and the first visible one at position 10,
                // lastVisibleItem is 15 and makeList reads positions 10 through 14. With an empty
                // list, the first position is -1 and the child count is 0, so the loop does not
                // run.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = firstVisibleItemPosition+visibleItemCount;
                // Cleared before rebuilding so the list holds only the current window, not every
                // row scrolled past before.
                if(mMediaList.size()>0){
                    mMediaList.clear();
                }
                // makeList catches IndexOutOfBoundsException for each row separately, so a bad
                // position drops just that entry.
                makeList(firstVisibleItemPosition,lastVisibleItem);
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // toast shows on each scroll event that reaches the bottom.
                if(!recyclerView.canScrollVertically(1)){
                    Toast.makeText(getActivity(),"Loading Songs",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The paged list is observed only if a network is available when the view is created. It
        // is observed with this view as the lifecycle owner, so the observer goes with this
        // view.
        if(mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())){
            try{
                // itemPagedListOthers is reached through a static field on the factory. If the
                // view model is null, the NullPointerException is caught below and no observer is
                // added.
                ViewModelFactoryServer4.serverFourViewModel.itemPagedListOthers.observe(getViewLifecycleOwner(), musicList -> {
                    // Both branches submit the list, so a null or empty result also reaches the
                    // adapter and replaces what it showed.
                    if(musicList != null && musicList.size() > 0){
                        if(serverFourAdapter != null){
                            serverFourAdapter.submitList(musicList);
                        }
                    }else{
                        if(serverFourAdapter != null){
                            serverFourAdapter.submitList(musicList);
                        }

                    }
                });
            }catch (NullPointerException ne){
                ne.printStackTrace();
            }
        }

        // Load states drive the spinner. A REFRESH in the Loading state shows and plays it, and
        // every other combination of type and state pauses and hides it.
        serverFourAdapter.addLoadStateListener(new Function2<LoadType, LoadState, Unit>() {
            @Override
            public Unit invoke(LoadType loadType, LoadState loadState) {
                if(loadType == LoadType.REFRESH && loadState instanceof LoadState.Loading){
                    if(lottieAnimationView != null){
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        // The animation resource is set each time a refresh starts, before
                        // playAnimation is called.
                        lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                        lottieAnimationView.playAnimation();
                    }
                }else if(loadType == LoadType.REFRESH && loadState instanceof LoadState.Error){
                    if(lottieAnimationView != null){
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }else if(loadType == LoadType.REFRESH && loadState instanceof LoadState.NotLoading){
                    if(lottieAnimationView != null){
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(lottieAnimationView != null){
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }

                return null;
            }
        });
        serverFourAdapter.setOnItemClickListener(new ServerFourAdapter.OnItemClickListener() {
            @Override
            public void onItemCLicked(int position) {

                try {
                    // A NullPointerException anywhere in this handler is caught at its end, and
                    // the click then does nothing more.
                    MusicList dataRes = serverFourAdapter.getDataRes(position);
                    // Play clicks are counted under pref_add. A stored -3 restarts the count at 0,
                    // and any other value goes up by one. After saving, a count of 5 shows a
                    // StartApp ad and saves 0. Example: a stored 4 becomes 5, is saved, calls
                    // startapp_ad and is saved again as 0. Constants.ADS_PLAY is static, so other
                    // code using it sees the same value.
                    Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity()
                    ,getResources().getString(R.string.pref_add));
                    if(Constants.ADS_PLAY == - 3){
                        Constants.ADS_PLAY = 0;
                    }else{
                        Constants.ADS_PLAY = Constants.ADS_PLAY + 1;
                    }
                    SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources().getString(R.string.pref_add)
                            ,Constants.ADS_PLAY);
                    if(Constants.ADS_PLAY == 5){
                        Constants.ADS_PLAY = 0;
                        startapp_ad();
                        SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources().getString(R.string.pref_add),Constants.ADS_PLAY);
                    }
                    // Without a network the click still counts toward the ad, but nothing plays.
                    if(mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())){
                        // The window built by makeList is set as the media items before the
                        // selected song is sent.
                        iMainActivity
                                .getMyMp3DownApp()
                                .setMediaItems(getmMediaList());
                        // The description also carries the file URI, as in makeList, so the
                        // selected item matches the queue entries field for field.
                        mSelectedMedia = new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, dataRes.getMusic_id())
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, dataRes.getMusic_artist())
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, dataRes.getMusic_title())
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, dataRes.getFile_uri())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, dataRes.getFile_uri())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, dataRes.getCover_img()).build();
                        // Passes the playlist id, the metadata, the adapter position and the
                        // source tag INTERNET to the host.
                        iMainActivity.onMediaSelected(Constants.SERVER_THREE_PLAYLIST_ID,mSelectedMedia,position,"INTERNET");

                    }

                }catch (NullPointerException ne){
                    ne.printStackTrace();
                }
            }

            @Override
            public void onDownloadClick(int position) {
                // Without write permission, the click only starts the permission request and
                // counts nothing, so the user taps again once it is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mp3Downloader.writePermissionChecking(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else{
                        // Download clicks are counted under pref_add_download. A stored -4
                        // restarts the count at 0, and any other value goes up by one. A count of
                        // 3 calls ApplovinAd and saves 0. Example: a stored 2 becomes 3, the ad is
                        // requested and 0 is saved. This count happens before the network check,
                        // so it rises even when offline.
                        Constants.ADS_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(),
                                getResources().getString(R.string.pref_add_download));
                        if(Constants.ADS_DOWNLOAD == -4){
                            Constants.ADS_DOWNLOAD = 0;
                        }else{
                            Constants.ADS_DOWNLOAD++;
                        }
                        SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources()
                                        .getString(R.string.pref_add_download),
                                Constants.ADS_DOWNLOAD);
                        if(Constants.ADS_DOWNLOAD == 3){
                            Constants.ADS_DOWNLOAD = 0;
                            ApplovinAd();
                            SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources()
                                            .getString(R.string.pref_add_download),
                                    Constants.ADS_DOWNLOAD);
                        }

                        if(mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())){

                        // Download clicks made while online are also counted under pref_share_us.
                        // A stored -7 restarts the count at 0, and any other value goes up by one.
                        // At 10, the share prompt is shown instead of starting the download, and 0
                        // is saved. Example: a stored 9 becomes 10, the prompt shows and nothing
                        // downloads; the next click saves 1 and downloads.
                        Constants.SHARE_US = SharedPreferencesManager.getSomeIntValue(getActivity(),getResources().getString(R.string.pref_share_us));
                        if(Constants.SHARE_US == -7){
                            Constants.SHARE_US = 0;
                        }else{
                            Constants.SHARE_US = Constants.SHARE_US + 1;
                        }
                        SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources()
                                        .getString(R.string.pref_share_us),
                                Constants.SHARE_US);
                        if(Constants.SHARE_US == 10){
                            Constants.SHARE_US = 0;
                            // setCancelable(false) below means the dialog closes only through Ok,
                            // whose handler dismisses it.
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                            alertBuilder.setMessage("Please Share our App To Continue Downloading");
                            alertBuilder.setPositiveButton("Ok", (dialog, which) -> {
                                try {
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_SUBJECT, "Mp3 Music Downloader");
                                    String sAux = "\nLet me recommend you this application for free music download\n\n";
                                    sAux = sAux + "https://play.google.com/store/apps/details?id=";
                                    sAux = sAux + getActivity().getPackageName();
                                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                                    // Wrapped in a chooser. Any exception while building or
                                    // starting the intent is printed, and the dialog still closes
                                    // after that.
                                    startActivity(Intent.createChooser(i, "choose one"));
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                                if(alertDialog != null){
                                    alertDialog.dismiss();
                                }

                            });
                                alertDialog = alertBuilder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                                SharedPreferencesManager.setSomeIntValue(getContext(),getActivity().getResources()
                                                .getString(R.string.pref_share_us),
                                        Constants.SHARE_US);
                            }else{
                                // Normal download path: the song's URL and title go to the host
                                // activity. The null check covers a click that arrives after
                                // onDestroyView.
                                MusicList musicList = serverFourAdapter.getDataRes(position);
                                String audio_url = musicList.getFile_uri();
                                String title = musicList.getMusic_title();
                                if(iMainActivity != null){
                                    iMainActivity.onDownloadClicked(audio_url,title);
                                }

                            }

                        }
                }


            }

        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // IMainActivity.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops view-bound references, because a fragment can outlive its view, for example on the
        // back stack.
        view = null;
        query = null;
        recyclerView = null;
        if(lottieAnimationView != null){
            // The animation is paused before the reference is dropped so that it does not keep
            // running on a detached view.
            if(lottieAnimationView.isAnimating()){
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            }else{
                lottieAnimationView = null;
            }
        }
        if(getmMediaList() != null && getmMediaList().size() > 0){
            getmMediaList().clear();

        }
        mp3Downloader = null;
        downloadReq = null;
        // onCreateView sets it again, and the adapter callbacks check it before calling it.
        iMainActivity = null;
        mSelectedMedia = null;
        if (downloadSongs != null)
        {
            // cancel(true) interrupts doInBackground if it is running. Setting the field to null
            // lets a later view start a new task.
            downloadSongs.cancel(true);
            downloadSongs = null;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes come from Mp3Downloader; any other code matches no case and is
        // ignored.
        switch(requestCode){
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING:
                Toast.makeText(getActivity(),"Now try again to by refreshing your page",Toast.LENGTH_SHORT).show();
                break;
            case Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array takes the same path as a denial, which asks for read
                // permission instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(getActivity(),"Now you can download song",Toast.LENGTH_SHORT).show();
                }else{
                    mp3Downloader.readPermissionChecking(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
        }
    }



    /**
     * Builds one metadata entry for each adapter position in the half-open range from
     * startPosition to endPosition and appends it. It does not clear the list first, so callers
     * clear it before calling. getDataRes is called once per field, six times per row.
     */
    private void makeList(int startPosition,int endPosition){
        for(int i = startPosition; i < endPosition; i++ ){
            try {
                MediaMetadataCompat compat = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, serverFourAdapter.getDataRes(i).getMusic_id())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, serverFourAdapter.getDataRes(i).getMusic_artist())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, serverFourAdapter.getDataRes(i).getMusic_title())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, serverFourAdapter.getDataRes(i).getFile_uri())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, serverFourAdapter.getDataRes(i).getFile_uri())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, serverFourAdapter.getDataRes(i).getCover_img()).build();
                // A row whose lookup throws is not added, so the list can be shorter than the
                // range.
                mMediaList.add(compat);
            }catch(IndexOutOfBoundsException ie){
                ie.printStackTrace();
            }
        }
    }


    /**
     * Returns the field itself rather than a copy, so a caller holding it sees later clears and
     * rebuilds caused by scrolling.
     */
    public ArrayList<MediaMetadataCompat> getmMediaList() {
        return mMediaList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows when the fragment resumes, without changing the submitted list.
        if(serverFourAdapter != null){
            serverFourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads a StartApp ad and shows it as soon as it arrives. If the load fails it turns to Unity
     * Ads. If Unity is already initialized, the placement is loaded and shown 5 seconds later;
     * otherwise it waits 5 seconds, loads, then tries to show 5 seconds after that, 10 seconds in
     * total.
     */
    public void startapp_ad() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAd.showAd(); // show the ad
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                if(UnityAds.isInitialized()){
                    UnityAds.load(interstitialAdPlacement);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                        }
                    },5000);

                }else{
                    // One handler posts both delays, and the second delay is queued from inside
                    // the first.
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
                            },5000);
                        }
                    },5000);
                }
            }
        });
    }

    /**
     * Shows the Unity placement only if it has finished loading; otherwise this attempt ends
     * without a retry.
     */
    private void DisplayInterstitialAd(){
        if(UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show(getActivity(), interstitialAdPlacement);
        }
    }

    /**
     * Only the error callback acts, by falling back to ApplovinAd; the ready, start and finish
     * callbacks have empty bodies.
     */
    private class UnityAdsListener implements  IUnityAdsListener{
        @Override
        public void onUnityAdsReady(String placementId) {

        }
        @Override
        public void onUnityAdsStart(String placementId) {

        }
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // ApplovinAd falls back to startapp_ad, which can turn to Unity again, so repeated
            // failures pass from one SDK to the next.
            ApplovinAd();
        }
    }

    /**
     * Asks the AppLovin ad service for the next interstitial and renders it through interstitialAd
     * as soon as it is received. A failed load or an IllegalArgumentException falls back to
     * startapp_ad, while a NullPointerException is only printed.
     */
    public void ApplovinAd(){
        try {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    currentAd = appLovinAd;
                    interstitialAd.showAndRender(currentAd);

                }

                @Override
                public void failedToReceiveAd(int i) {
                   startapp_ad();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch(IllegalArgumentException ie){
            startapp_ad();
            ie.printStackTrace();
        }
    }

    /**
     * Turns one song into a WorkManager job. The URL, title and artist go into the input Data
     * under the keys SONG_URL, TITLE and ARTIST for DownloadWorker, and the request is enqueued
     * with a network constraint.
     */
    public class DownloadSongs extends AsyncTask<Void, Void, Void>{
        private MusicList items;
        public DownloadSongs(MusicList items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // items must be non-null, or this line throws on the background thread.
            String audio_url = items.getFile_uri();
            String title = items.getMusic_title();
            String artist = items.getMusic_artist();
            Data data = new Data.Builder()
                    .putString("SONG_URL", audio_url)
                    .putString("TITLE",title)
                    .putString("ARTIST",artist)
                    .build();

            // With NetworkType.CONNECTED, WorkManager holds the job until some network is
            // connected.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            //OneTime work request
            downloadReq = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();

            //request
            WorkManager.getInstance().enqueue(downloadReq);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

}
