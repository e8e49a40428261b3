/*
 * Plays one media item at a time through ExoPlayer and reports state, position and metadata to a
 * PlaybackInfoListener. playFile checks whether the item differs from the current one. When it
 * does, it releases and rebuilds the player and prepares a progressive source from a network URI
 * or a file path, and then it calls the base class's play. Play, pause and stop go through
 * setNewState, which publishes a PlaybackStateCompat with the actions allowed in that state.
 * ExoPlayer state events feed back into the same path, and a 100 ms poll on the main looper
 * reports the position while the player is playing.
 */
package com.drasazo.music_downloader.Players;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * ExoPlayer based implementation of {@link PlayerAdapter}.
 */
public class MediaPlayerAdapter extends PlayerAdapter {
    private static final String TAG = MediaPlayerAdapter.class.getSimpleName();
    private final Context mContext;
    private ExoPlayerEventListener mExoPlayerEventListener;
    private SimpleExoPlayer mExoPlayer;
    private DataSource.Factory mDataSourceFactory;
    private TrackSelector mTrackSelector;
    private DefaultRenderersFactory mRenderersFactory;
    /**
     * Last PlaybackStateCompat state code passed to setNewState or SetStateAsync;
     * getAvailableActions picks the action set from it.
     */
    private int mState;
    /**
     * Wall-clock time of the latest switch to buffering; within this class it is only written.
     */
    private long mStartTime;
    private PlaybackInfoListener mPlaybackInfoListener;
    private MediaMetadataCompat mCurrentMedia;
    /**
     * Set whenever the state becomes STOPPED or the media plays to its end. It makes the next
     * playFile reload the media even when the media id has not changed.
     */
    private boolean mCurrentMediaPlayedToCompletion;
    /**
     * Runs the progress poll on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the application context so the player and data source factory built later do not hold
     * the caller's context.
     */
    public MediaPlayerAdapter(Context context, PlaybackInfoListener listener) {
        super(context);
        mContext = context.getApplicationContext();
        mPlaybackInfoListener = listener;
    }

    /**
     * Builds the track selector, renderers, data source factory and player only while mExoPlayer
     * is null, so calling it on a live player does nothing. The single event listener is created
     * once and attached to each newly built player.
     */
    private void initializeExoPlayer() {
        if (mExoPlayer == null) {
            //Create the track selector
            mTrackSelector = new DefaultTrackSelector();

            // Produces Renderer instances for use by the player.
            mRenderersFactory = new DefaultRenderersFactory(mContext);

            //Create the DataSource factory
            mDataSourceFactory =
                    new DefaultDataSourceFactory(mContext,
                            Util.getUserAgent(mContext, "AudioStreamer"));

            //Create the player
            mExoPlayer = new SimpleExoPlayer.Builder(mContext,
                    mRenderersFactory)
                    .setTrackSelector(mTrackSelector)
                    .setLoadControl(new DefaultLoadControl())
                    .build();

            // Create default ExoPlayer event listener if not already created
            if (mExoPlayerEventListener == null)
                mExoPlayerEventListener = new ExoPlayerEventListener();
            // Listen to events from ExoPlayer as a listener
            mExoPlayer.addListener(mExoPlayerEventListener);
        }
    }

    /**
     * Releases the resources held by the {@link MediaPlayerAdapter}.
     *
     */
    private void release() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            // Clearing the reference lets initializeExoPlayer build a fresh player, and makes
            // isPlaying and the other null checks treat the adapter as idle.
            mExoPlayer = null;
        }
    }

    @Override
    protected void onPlay() {
        // Acts only when a player exists and is not already set to play, so repeated calls do not
        // publish PLAYING again.
        if (mExoPlayer != null && !mExoPlayer.getPlayWhenReady()) {
            mExoPlayer.setPlayWhenReady(true);
            setNewState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    protected void onPause() {
        // Acts only while the player is set to play, so a second pause publishes nothing.
        if (mExoPlayer != null && mExoPlayer.getPlayWhenReady()) {
            mExoPlayer.setPlayWhenReady(false);
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void playFromMedia(MediaMetadataCompat metadata, String type) {
        // The poll starts before playback; its first tick runs 100 ms later and continues only if
        // the player is playing by then.
        startTrackingPlayback();
        playFile(metadata, type);
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {
        return mCurrentMedia;
    }

    @Override
    public boolean isPlaying() {
        return mExoPlayer != null && mExoPlayer.getPlayWhenReady();
    }

    /**
     * Runs the same start-tracking and playFile steps as playFromMedia, but from an AsyncTask
     * background method; the poll still runs on the main looper because its handler is bound
     * there.
     */
    public class PlayFile extends AsyncTask<Void, Void, Void> {

        private MediaMetadataCompat metadata;
        private String from;

        public PlayFile(MediaMetadataCompat metadata, String from) {
            this.metadata = metadata;
            this.from = from;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            startTrackingPlayback();
            playFile(metadata, from);
            return null;
        }
    }

    @Override
    protected void onStop() {
        // State is published before release so setNewState can still read the position from the
        // live player. STOPPED also sets the completion flag, so the next playFile reloads even
        // the same media id.
        setNewState(PlaybackStateCompat.STATE_STOPPED);
        release();
    }

    @Override
    public void seekTo(long position) {
        if (mExoPlayer != null) {
            // The position is cast to int before seeking, so only values up to Integer.MAX_VALUE
            // milliseconds pass through unchanged.
            mExoPlayer.seekTo((int) position);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mExoPlayer != null) {
            mExoPlayer.setVolume(volume);
        }
    }

    private void playFile(MediaMetadataCompat item, String from) {
        if (item != null) {
            // Metadata is reported first, even when the same item then only resumes.
            mPlaybackInfoListener.updateMetaData(item);

            boolean mediaChanged = false;
            // Example: with no current media the result is true. With current id "a" and new id
            // "b" it is true, and with the same id it is false. A null new id while media is
            // loaded throws inside the try and leaves mediaChanged false.
            try {
                String id = item.getDescription().getMediaId();
                mediaChanged = (mCurrentMedia == null || !id.equals(mCurrentMedia.getDescription().getMediaId()));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (mCurrentMediaPlayedToCompletion) {
                // Last audio file was played to completion, the resourceId hasn't changed, but the
                // player was released, so force a reload of the media file for playback.
                mediaChanged = true;
                mCurrentMediaPlayedToCompletion = false;
            }
            // Same item, not finished: nothing is reloaded, so playback resumes from the current
            // position if it was paused.
            if (!mediaChanged) {
                if (!isPlaying()) {
                    play();
                }
                return;
            } else {
                // A different item releases the old player so that initializeExoPlayer below
                // builds a new one.
                release();
            }

            mCurrentMedia = item;

            // Initialize the player if fresh instance
            initializeExoPlayer();

            // Streamed media
            if ((!TextUtils.isEmpty(from) && from.contentEquals("INTERNET"))) {

                // INTERNET parses the media URI metadata string as a URI. A failure is only
                // logged, and play() below still runs.
                try {
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).
                            createMediaSource(Uri.parse(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)));
                    mExoPlayer.prepare(mediaSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Local and downloaded files
            if (!TextUtils.isEmpty(from) && from.contentEquals("LOCAL") || !TextUtils.isEmpty(from) && from.contentEquals("DOWNLOADS")) {
                // LOCAL and DOWNLOADS treat the same metadata string as a file system path and
                // wrap it in a file URI. Any other from value, including null or empty, prepares
                // no source.
                try {

                    File filePath = new File(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).
                            createMediaSource(Uri.fromFile(filePath));
                    mExoPlayer.prepare(mediaSource);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Reached for every non-null changed item, whether or not a source was prepared above.
            play();
        }

    }

    /**
     * Listens to ExoPlayer state changes; the remaining callbacks are no-ops.
     */
    private class ExoPlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only ENDED and BUFFERING change anything; READY does nothing and IDLE has no case.
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // Playback ended; pause the player and report it as paused. The next playFile
                    // reloads the media, so the same track can be played again.
                    mCurrentMediaPlayedToCompletion = true;
                    // At end of media playWhenReady is still true, so onPause switches it off and
                    // publishes PAUSED rather than STOPPED.
                    onPause();
                    break;
                case Player.STATE_READY:
                    break;
                case Player.STATE_BUFFERING:
                    mStartTime = System.currentTimeMillis();
                    setNewState(PlaybackStateCompat.STATE_BUFFERING);
                    break;
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    /**
     * Polls every 100 ms on the main looper, reporting position and duration while playing. Once
     * the player is paused or absent the poll stops rescheduling, so it must be started again.
     * Each call replaces the poll chain an earlier call started.
     */
    public void startTrackingPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next tick is scheduled only here, so the chain ends on the first tick that
                // finds the player paused or released.
                if (isPlaying() && mExoPlayer != null) {
                    mPlaybackInfoListener.onSeekTo(mExoPlayer.getContentPosition(), mExoPlayer.getDuration());
                    mHandler.postDelayed(this, 100);
                }

                // This check runs on every tick, including the final one that does not reschedule.
                // The > 0 test skips the negative duration ExoPlayer reports while the length is
                // unknown.
                try {
                    // Report completion once the position reaches the end
                    if (mExoPlayer != null && mExoPlayer.getContentPosition() >= mExoPlayer.getDuration() && mExoPlayer.getDuration() > 0) {
                        mPlaybackInfoListener.onPlaybackComplete();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException during the check builds a player if none exists.
                    initializeExoPlayer();
                }

            }
        }, 100);
    }

    /**
     * Records the state, marks STOPPED as completed, and publishes it with the current position,
     * or 0 when there is no player.
     */
    private void setNewState(int newState) {
        mState = newState;
        if (mState == PlaybackStateCompat.STATE_STOPPED) {
            mCurrentMediaPlayedToCompletion = true;
        }
        long position = mExoPlayer == null ? 0 : mExoPlayer.getCurrentPosition();
        publishStateBuilder(position);
    }

    /**
     * The position is stamped with elapsedRealtime and speed 1.0 so session clients can
     * extrapolate progress. The current metadata, possibly null, is sent again after every state.
     */
    private void publishStateBuilder(long position) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setActions(getAvailableActions());
        stateBuilder.setState(mState, position, 1.0f, SystemClock.elapsedRealtime());
        mPlaybackInfoListener.onPlaybackStateChange(stateBuilder.build());
        mPlaybackInfoListener.updateMetaData(mCurrentMedia);
    }

    private long getAvailableActions() {
        // Default set for any state other than STOPPED, PAUSED and PLAYING, such as BUFFERING. It
        // is the only set that includes PLAY_PAUSE.
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE;
        switch (mState) {
            case PlaybackStateCompat.STATE_STOPPED:
                // STOPPED offers PLAY and PAUSE but not STOP.
                actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                // PAUSED offers PLAY and STOP but not PAUSE.
                actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                // PLAYING offers PAUSE and STOP, and it is the only state that allows SEEK_TO.
                actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO;
                break;
        }
        return actions;
    }

    /**
     * Performs the same steps as setNewState, but from an AsyncTask background method.
     */
    private class SetStateAsync extends AsyncTask<Void, Void, Void> {

        private int newPlayerState;

        public SetStateAsync(int newState) {
            newPlayerState = newState;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mState = newPlayerState;
            if (mState == PlaybackStateCompat.STATE_STOPPED) {
                mCurrentMediaPlayedToCompletion = true;
            }
            long position = mExoPlayer == null ? 0 : mExoPlayer.getCurrentPosition();
            publishStateBuilder(position);
            return null;
        }
    }

}
