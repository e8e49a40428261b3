/*
 * Wraps a MediaBrowserCompat connection to a given MediaBrowserServiceCompat and forwards its
 * controller events to one MediaBrowserHelperCallback. onStart builds and connects the browser.
 * When the connection completes, a MediaControllerCompat is made from the session token and
 * registered for metadata and playback-state changes, the service root is subscribed, and the
 * controller is handed to the helper callback. Loaded children are appended to the controller's
 * queue by an AsyncTask. subscribeToNewPlaylist swaps subscriptions tracked in mParentId, onStop
 * unregisters and disconnects, and the helper callback has to be set before connection completes
 * because onConnected calls it unchecked.
 */
package com.drasazo.music_downloader.Client;

import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

public class MediaBrowserHelper {

    private static final String TAG = MediaBrowserHelper.class.getSimpleName();
    private final Context mContext;

    /**
     * Used to build the ComponentName that the browser connects to.
     */
    private final Class<? extends MediaBrowserServiceCompat> mMediaBrowserServiceClass;
    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;
    /**
     * May be null for metadata and playback-state events, which check it, but not when onConnected
     * runs.
     */
    private MediaBrowserHelperCallback mMediaBrowserCallback;
    private MediaBrowserConnectionCallback mMediaBrowserConnectionCallback;
    private MediaBrowserSubscriptionCallback mMediaBrowserSubscriptionCallback;
    private MediaControllerCallback mMediaControllerCallback;
    /**
     * The playlist last subscribed to: the one an empty id or the next playlist unsubscribes.
     */
    private String mParentId;

    public MediaBrowserHelper(final Context context, final Class<? extends MediaBrowserServiceCompat> mediaBrowserServiceClass) {
        this.mContext = context;
        this.mMediaBrowserServiceClass = mediaBrowserServiceClass;
        mMediaBrowserConnectionCallback = new MediaBrowserConnectionCallback();
        mMediaBrowserSubscriptionCallback = new MediaBrowserSubscriptionCallback();
        mMediaControllerCallback = new MediaControllerCallback();
    }

    public void setMediaBrowserHelperCallback( final MediaBrowserHelperCallback callback) {
        this.mMediaBrowserCallback = callback;
    }

    public void subscribeToNewPlaylist( String parentId) {
        // Each call replaces the subscription callback with a new instance, which the subscribe
        // below then uses.
        if (mMediaBrowserSubscriptionCallback != null) {
            mMediaBrowserSubscriptionCallback = null;
            mMediaBrowserSubscriptionCallback = new MediaBrowserSubscriptionCallback();
        }
        // An empty parentId means unsubscribe from the current playlist. Anything else replaces
        // the current subscription, but only once the browser exists.
        if (parentId.contentEquals("")) {
            if (mMediaBrowser != null)
                try {
                    // With no current id this throws IllegalArgumentException, which is logged and
                    // leaves mParentId as it was.
                    mMediaBrowser.unsubscribe(mParentId);
                    mParentId = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        } else {
            if (mMediaBrowser != null) {
                try {
                    // The root subscription made in onConnected is never stored in mParentId, so
                    // this method never removes it.
                    if (mParentId != null)
                        mMediaBrowser.unsubscribe(mParentId);
                    mMediaBrowser.subscribe(parentId, mMediaBrowserSubscriptionCallback);
                    // mParentId changes only after subscribe returns; an IllegalStateException
                    // from either call leaves it unchanged.
                    mParentId = parentId;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onStart() {
        // Further onStart calls do nothing while a browser exists.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext, new ComponentName(mContext, mMediaBrowserServiceClass), mMediaBrowserConnectionCallback, null);
            mMediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }
        // A browser that has not finished connecting is neither disconnected nor cleared, so a
        // later onStart will not create a second one.
        if (mMediaBrowser != null && mMediaBrowser.isConnected()) {
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }
    }

    public MediaControllerCompat.TransportControls getTransportControls() throws IllegalStateException {
        if (mMediaController == null) {
            // Thrown before onConnected has run and after onStop.
            throw new IllegalStateException("MediaController is null!");
        }
        return mMediaController.getTransportControls();
    }

    public class MediaBrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded( final String parentId, final List<MediaBrowserCompat.MediaItem> children) {
            // Each load starts a new task, so children delivered again are appended to the queue
            // again.
            new AddItems().execute(children);
        }
    }

    // Implementation of the MediaController.Callback class
    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        // MediaMetadata something Changed
        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {

            if (mMediaBrowserCallback != null) {
                mMediaBrowserCallback.onMetadataChanged(metadata);
            }
        }

        // PlaybackState something Changed
        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {

            if (mMediaBrowserCallback != null) {
                mMediaBrowserCallback.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            // A destroyed session is reported as a null playback state, so helper callbacks must
            // accept null.
            onPlaybackStateChanged(null);
        }
    }

    // Implementation of the MediaBrowser.ConnectionCallback class
    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            try {
                // Any failure building the controller is rethrown unchecked and ends the
                // connection handling.
                mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
                mMediaController.registerCallback(mMediaControllerCallback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Subscribe to receive updates from the MediaBrowserService's data source.
            mMediaBrowser.subscribe(mMediaBrowser.getRoot(), mMediaBrowserSubscriptionCallback);
            // Called without a null check, so setMediaBrowserHelperCallback must come first.
            mMediaBrowserCallback.onMediaControllerConnected(mMediaController);
        }
    }

    private class AddItems extends AsyncTask<List<MediaBrowserCompat.MediaItem>, Void, Void> {

        @Override
        protected Void doInBackground (List <MediaBrowserCompat.MediaItem>... params){

            // params[0] is the children list passed to execute.
            for (int i = 0; i < params[0].size(); i++) {
                // mMediaController is read once per item because onStop may clear it while this
                // task runs.
                MediaControllerCompat controller = mMediaController;
                if (controller != null)
                    controller.addQueueItem(params[0].get(i).getDescription());
            }
            return null;
        }
    }
}
