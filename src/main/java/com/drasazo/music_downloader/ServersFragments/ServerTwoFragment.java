/*
 * Shows a paged list of songs from the second server in a RecyclerView, lets the user play or
 * download an entry, and shows interstitial ads at counted intervals. onCreate reads the saved
 * search text and starts three ad SDKs. onCreateView builds the list, observes paged data from a
 * shared view model and wires the item callbacks. A play click hands the host activity a queue
 * built from the rows visible at the last scroll, plus the chosen item. A download click checks
 * storage permission and advances persisted ad and share counters before passing the song URL and
 * name to the host. Ad failures chain from Unity to AppLovin to StartApp and back to Unity.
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
import androidx.annotation.Nullable;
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
import com.drasazo.music_downloader.Adapters.TabsRecvAdapters.ServerTwoAdapter;
import com.drasazo.music_downloader.Application.Mp3Downloader;
import com.drasazo.music_downloader.Interfaces.IMainActivity;
import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.MusicsData;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Utils.Constants;
import com.drasazo.music_downloader.Utils.CustomItemAnimator;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;
import com.drasazo.music_downloader.ViewModels.ViewModelFactories.ViewModelFactoryServer2;
import com.drasazo.music_downloader.WorkManagers.DownloadWorker;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class ServerTwoFragment extends Fragment {

    private static final String TAG = "ServerTwoFragment";

    /**
     * Inflated root of the fragment, set in onCreateView and cleared in onDestroyView.
     */
    private View view;

    /**
     * Search text read from shared preferences in onCreate and cleared in onDestroyView.
     */
    private String query;
    private RecyclerView recyclerView;
    private LottieAnimationView lottieAnimationView;
    /**
     * Metadata for the adapter rows visible at the last scroll. It is rebuilt on every scroll
     * event and handed to the host as the play queue when an item is clicked.
     */
    private ArrayList<MediaMetadataCompat> mMediaList;

    /**
     * Scroll bookkeeping written by the scroll listener and passed to makeList as a half-open
     * range [first, last).
     */
    private int firstVisibleItemPosition;
    private int visibleItemCount;
    private int lastVisibleItem;

    /**
     * Kept as a field so the share dialog's OK handler can dismiss the dialog it belongs to.
     */
    private AlertDialog alertDialog;

    /**
     * Set by DownloadSongs when it enqueues work, and cleared in onDestroyView.
     */
    private OneTimeWorkRequest downloadReq;

    /**
     * Cancelled and released in onDestroyView when set.
     */
    private DownloadSongs downloadSongs;
    private Mp3Downloader mp3Downloader;
    private ServerTwoAdapter serverTwoAdapter;
    private LinearLayoutManager linearLayoutManager;

    private IMainActivity iMainActivity;

    /**
     * Metadata of the last clicked item, built in onItemCLicked and sent to the host as the
     * selected media.
     */
    private MediaMetadataCompat mSelectedMedia;

    //applovin
    private AppLovinAd currentAd;
    /**
     * Created once in onCreate and used by ApplovinAd to show each ad it receives.
     */
    private AppLovinInterstitialAdDialog interstitialAd;

    //unity
    private String interstitialAdPlacement = "Interstitial";
    /**
     * Registered with UnityAds in onCreate. Only its error callback acts, passing control to
     * ApplovinAd.
     */
    UnityAdsListener myAdsListener = new UnityAdsListener();

    //startapp
    private StartAppAd startAppAd = new StartAppAd(getActivity());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the saved search text from shared preferences, using the key taken from string
        // resources.
        query = SharedPreferencesManager.getSomeStringValue(getActivity(), getResources().getString(R.string.pref_search_txt));

        // The SDK must be initialised and the interstitial dialog created here, because ApplovinAd
        // later uses both without checking.
        AppLovinSdk.initializeSdk(getContext());
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
        // No user choice is asked for, so consent is reported as not given for AppLovin. StartApp
        // is likewise given a consent record stamped with the current time.
        AppLovinPrivacySettings.setHasUserConsent(false, getContext());

        //initialize unity
        UnityAds.addListener(myAdsListener);
        // The listener is added before initialisation starts, so it is registered before any Unity
        // callbacks can arrive.
        UnityAds.initialize(getActivity(), getResources().getString(R.string.unity_id));

        //initialize startapp
        StartAppSDK.init(getContext(), getResources().getString(R.string.startapp_id), true);
        // Turns off the StartApp splash ad, so that SDK only shows the ads requested through
        // startapp_ad.
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(getActivity(),
                "pas",
                System.currentTimeMillis(),
                false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_server_two, container, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        lottieAnimationView = view.findViewById(R.id.animation_view);
        // Each new view starts with a fresh, empty play queue.
        mMediaList = new ArrayList<>();
        // Set again with each view, since onDestroyView clears it and a view can be made again
        // without a new onAttach.
        iMainActivity = (IMainActivity) getActivity();
        // Used for the network checks before observing and playing, and for the storage permission
        // requests.
        mp3Downloader = new Mp3Downloader();
        recyclerView = view.findViewById(R.id.recycler_server_2);

        //Adapter Initializations
        serverTwoAdapter = new ServerTwoAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Declares that item changes do not resize the RecyclerView itself, so it can skip
        // re-measuring on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(serverTwoAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getChildCount counts the rows laid out right now, which can include a partly
                // visible row.
                visibleItemCount = linearLayoutManager.getChildCount();
                // lastVisibleItem is an exclusive upper bound for makeList. It is computed from
                // the current first visible position.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = firstVisibleItemPosition + visibleItemCount;

                // Clearing first keeps the queue limited to the current screen. Without it, every
                // scroll event would append the same rows again.
                if (mMediaList.size() > 0) {
                    mMediaList.clear();
                }

                // Example: first visible position 10 and 6 children give lastVisibleItem 16, so
                // makeList builds metadata for positions 10 to 15.
                makeList(firstVisibleItemPosition, lastVisibleItem);

                // canScrollVertically(1) is false once the list cannot move further down. Only a
                // toast is shown; nothing is loaded from here.
                if (!recyclerView.canScrollVertically(1)) {
                    Toast.makeText(getActivity(), "Loading Songs", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The observer is only attached if the network is up when the view is created. A view made
        // offline shows no data until it is created again.
        if (mp3Downloader.isNetWorkAvailable(getContext())) {
            // A NullPointerException here, for example when the shared view model is not yet set,
            // is caught, and the view then has no observer.
            try {
                // The observer is tied to the fragment view's lifecycle, not the activity's. Null
                // or empty lists are still submitted, so the adapter is cleared when there are no
                // results.
                ViewModelFactoryServer2.serverTwoViewModel.itemPagedListOthers.observe(getViewLifecycleOwner(), list -> {
                    if (list != null && list.size() > 0) {
                        if (serverTwoAdapter != null) {
                            serverTwoAdapter.submitList(list);
                        }
                    } else {
                        if (serverTwoAdapter != null) {
                            serverTwoAdapter.submitList(list);
                        }
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Only a REFRESH in the Loading state shows and plays the animation. Every other pair
        // hides it, so an APPEND that is still loading falls to the else branch and hides it too.
        serverTwoAdapter.addLoadStateListener((loadType, loadState) -> {
            if (loadType == LoadType.REFRESH && loadState instanceof LoadState.Loading) {
                if (lottieAnimationView != null) {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    lottieAnimationView.setAnimation(R.raw.circular_color_chng_anim);
                    lottieAnimationView.playAnimation();
                }
            } else if (loadType == LoadType.REFRESH && loadState instanceof LoadState.Error) {
                if (lottieAnimationView != null) {
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                }
            } else if (loadType == LoadType.REFRESH && loadState instanceof LoadState.NotLoading) {
                if (lottieAnimationView != null) {
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (lottieAnimationView != null) {
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                }
            }
            // The listener is a Kotlin function returning Unit, so the Java lambda has to return
            // null.
            return null;
        });

        //Adapter Listener
        serverTwoAdapter.setOnItemClickListener(new ServerTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemCLicked(int position) {
                // The row's data is fetched first because both the play metadata and the playlist
                // hand-off need it.
                MusicsData dataRes = serverTwoAdapter.getDataRes(position);

                //apps adds work
                Constants.ADS_PLAY = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add));

                if (Constants.ADS_PLAY == -3) {
                    Constants.ADS_PLAY = 0;
                } else {
                    Constants.ADS_PLAY++;
                }
                SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);

                // Example: a stored 4 becomes 5 on this click, so a Unity ad is requested and the
                // counter goes back to 0. If Unity is initialised, the ad is loaded and shown 2 s
                // later. If not, loading waits 2 s and showing waits a further 2 s.
                if (Constants.ADS_PLAY == 5) {
                  if(UnityAds.isInitialized()){
                      UnityAds.load(interstitialAdPlacement);
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              DisplayInterstitialAd();
                          }
                      }, 2000);
                  } else{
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
                    // The counter is reset and saved again, so the next ad comes five clicks
                    // later.
                    Constants.ADS_PLAY = 0;
                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add), Constants.ADS_PLAY);
                }

                // Playback only starts with a network connection. The queue given to the host is
                // the rows visible at the last scroll, so it can be empty if the list was never
                // scrolled.
                if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {
                    iMainActivity.getMyMp3DownApp().setMediaItems(getmMediaList());

                    mSelectedMedia = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, dataRes.getId())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, dataRes.getArtist())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, dataRes.getSongName())
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, dataRes.getMp3())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, dataRes.getMp3())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, dataRes.getCover())
                            .build();

                    // The clicked item is sent with the second server's playlist id, its adapter
                    // position and the "INTERNET" source tag.
                    iMainActivity.onMediaSelected(Constants.SERVER_TWO_PLAYLIST_ID, mSelectedMedia, position, "INTERNET");
                }
            }

            @Override
            public void onDownloadClick(int position) {

                // Without write permission, the click only triggers a permission request. No
                // counter moves and no download starts.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mp3Downloader.writePermissionChecking(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    //apps ads work
                    Constants.ADS_DOWNLOAD = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_add_download));

                    if (Constants.ADS_DOWNLOAD == -4) {
                        Constants.ADS_DOWNLOAD = 0;
                    } else {
                        Constants.ADS_DOWNLOAD++;
                    }
                    SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    // Example: a stored 2 becomes 3, so an AppLovin ad is requested and the
                    // counter is reset to 0 and saved. The download still goes ahead on this
                    // click.
                    if (Constants.ADS_DOWNLOAD == 3) {
                        Constants.ADS_DOWNLOAD = 0;
                        ApplovinAd();
                        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_add_download), Constants.ADS_DOWNLOAD);
                    }

                    // The share counter only advances when the network is up. A stored -7 restarts
                    // it at 0; otherwise it is incremented and saved.
                    if (mp3Downloader != null && mp3Downloader.isNetWorkAvailable(getContext())) {
                        Constants.SHARE_US = SharedPreferencesManager.getSomeIntValue(getActivity(), getResources().getString(R.string.pref_share_us));
                        if (Constants.SHARE_US == -7) {
                            Constants.SHARE_US = 0;
                        } else {
                            Constants.SHARE_US++;
                        }
                        SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);

                        // On the tenth counted download, a share prompt is shown instead of the
                        // download. That click's song is not sent to the host.
                        if (Constants.SHARE_US == 10) {
                            Constants.SHARE_US = 0;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage("Please Share our App To Continue Downloading");
                            // The OK button opens a chooser for a plain-text share of the app's
                            // store page, built from the package name. Any failure is printed, and
                            // the dialog is dismissed either way.
                            builder.setPositiveButton("Ok", (dialogInterface, i) -> {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    String subject = "Mp3 Music Downloader";
                                    String body = "\nLet me recommend you this application for free music download\n\n" + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    intent.putExtra(Intent.EXTRA_TEXT, body);
                                    startActivity(Intent.createChooser(intent, "choose one"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog = builder.create();
                            // Not cancelable, so back or an outside tap cannot close the prompt;
                            // only OK does.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            SharedPreferencesManager.setSomeIntValue(getContext(), getActivity().getResources().getString(R.string.pref_share_us), Constants.SHARE_US);
                        } else {
                            // Normal path: the song's URL and name go to the host, which carries
                            // out the download.
                            MusicsData dataRes = serverTwoAdapter.getDataRes(position);
                            String mp3 = dataRes.getMp3();
                            String songName = dataRes.getSongName();
                            if (iMainActivity != null) {
                                iMainActivity.onDownloadClicked(mp3, songName);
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
        // The host activity must implement IMainActivity, otherwise this cast throws
        // ClassCastException on attach.
        iMainActivity = (IMainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        // Drops every reference tied to this view, so the fragment can outlive its view without
        // holding on to it.
        super.onDestroyView();

        view = null;
        query = null;
        recyclerView = null;

        // The animation is paused only if it is running. The reference is dropped in both
        // branches.
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView = null;
            } else {
                lottieAnimationView = null;
            }
        }

        if (getmMediaList() != null && getmMediaList().size() > 0) {
            getmMediaList().clear();
        }

        downloadReq = null;
        iMainActivity = null;
        mSelectedMedia = null;

        // A running download task is cancelled with interruption allowed before the reference is
        // released.
        if (downloadSongs != null) {
            downloadSongs.cancel(true);
            downloadSongs = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes come from Mp3Downloader. The settings code only prompts a refresh. A
        // denied write request is followed by a request for read permission.
        switch (requestCode) {
            case Mp3Downloader.REQUEST_READ_WRITE_PERMISSION_SETTING:
                Toast.makeText(getActivity(), "Now try again to by refreshing your page", Toast.LENGTH_SHORT).show();
                break;
            case Mp3Downloader.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults, as happens when a request is cancelled, is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Now you can download song", Toast.LENGTH_SHORT).show();
                } else {
                    mp3Downloader.readPermissionChecking(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds metadata for adapter positions from firstVisibleItemPosition up to, but not
     * including, lastVisibleItem, and appends each one to mMediaList. An empty list gives -1 and
     * -1, so the loop does not run.
     */
    private void makeList(int firstVisibleItemPosition, int lastVisibleItem) {
        for (int i = firstVisibleItemPosition; i < lastVisibleItem; i++) {
            // An IndexOutOfBoundsException from getDataRes is caught for each position, so one
            // missing row is skipped and the rest are still added.
            try {
                MediaMetadataCompat m = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, serverTwoAdapter.getDataRes(i).getId())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, serverTwoAdapter.getDataRes(i).getArtist())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, serverTwoAdapter.getDataRes(i).getSongName())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, serverTwoAdapter.getDataRes(i).getMp3())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, serverTwoAdapter.getDataRes(i).getMp3())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, serverTwoAdapter.getDataRes(i).getCover())
                        .build();
                mMediaList.add(m);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    //media
    public ArrayList<MediaMetadataCompat> getmMediaList() {
        return mMediaList;
    }

    //download
    public class DownloadSongs extends AsyncTask<Void, Void, Void> {

        private MusicsData items;

        public DownloadSongs(MusicsData items1) {
            items = items1;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // These three values travel to the worker as input data under the keys SONG_URL, TITLE
            // and ARTIST.
            String mp3 = items.getMp3();
            String songName = items.getSongName();
            String artist = items.getArtist();

            Data data = new Data.Builder()
                    .putString("SONG_URL", mp3)
                    .putString("TITLE", songName)
                    .putString("ARTIST", artist)
                    .build();

            // The request needs a connected network, so WorkManager holds it until a connection
            // exists.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // Stored in the fragment's downloadReq field, which onDestroyView clears.
            downloadReq = new OneTimeWorkRequest.Builder(DownloadWorker.class).setConstraints(constraints)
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
     * Rebinds every visible row on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (serverTwoAdapter != null) {
            serverTwoAdapter.notifyDataSetChanged();
        }
    }

    //startapp
    public void startapp_ad() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(@Nullable Ad ad) {
               if(UnityAds.isInitialized()){
                   UnityAds.load(interstitialAdPlacement);
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           DisplayInterstitialAd();
                       }
                   }, 5000);
               } else{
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

    //unity
    private void DisplayInterstitialAd() {
        // Shows the Unity interstitial only if its placement is ready. Otherwise the call does
        // nothing, and no other network is tried from here.
        if(UnityAds.isReady(interstitialAdPlacement)){
            UnityAds.show(getActivity(), interstitialAdPlacement);
        }
    }

    /**
     * Callbacks for Unity ads. Ready, start and finish are ignored; only errors lead anywhere.
     */
    private class UnityAdsListener implements IUnityAdsListener {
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
            // Any Unity error moves on to AppLovin, which can in turn fall back to StartApp and
            // come back round to Unity.
            ApplovinAd();
        }
    }

    //applovin
    public void ApplovinAd() {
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
        } catch (IllegalArgumentException e) {
            startapp_ad();
            e.printStackTrace();
        }
    }

}
