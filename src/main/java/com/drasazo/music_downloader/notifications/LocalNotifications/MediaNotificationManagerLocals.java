/*
 * Builds the playback notification for local-song playback from the media service given to the
 * constructor, which supplies the context, package name and notification manager. The constructor
 * cancels every notification the app has already posted. buildNotification then creates the
 * channel on Android O and later, makes a builder on that channel and fills it in one of two ways:
 * with the standard media style, or, on Huawei devices running Lollipop, with a custom expanded
 * layout whose text is cut to ten characters. Both ways attach a content intent from
 * createContentIntent that reopens MainActivity.
 */
package com.drasazo.music_downloader.notifications.LocalNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Services.LocalSongService.MediaServiceLocal;

public class MediaNotificationManagerLocals {

    private static final String TAG = "MediaNotificationLocals";
    /**
     * Public id for posting this notification; posting again with the same id replaces the earlier
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 201;
    /**
     * Request code of the content PendingIntent; because of FLAG_CANCEL_CURRENT, each call to
     * createContentIntent cancels the earlier intent with this code and makes a new one.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Static, so each constructor call overwrites it for all instances; buildNotification and
     * createContentIntent use it as their Context.
     */
    public static MediaServiceLocal mMediaService;

    private final NotificationManager mNotificationManager;

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    /**
     * Channel id given to the builder; createChannel registers it, and on Android O and later a
     * notification on an unregistered channel is not shown.
     */
    private static final String CHANNEL_ID = "com.mp3.downloader.demo.free.music.player.channel";


    /**
     * True only on API 21 or 22 with a manufacturer string of HUAWEI, in any case; it sends
     * buildNotification to the custom-view branch instead of the plain MediaStyle one.
     */
    boolean isLollipopHuawei = ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ||
            android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP)
            && android.os.Build.MANUFACTURER.equalsIgnoreCase("HUAWEI"));


    public MediaNotificationManagerLocals(MediaServiceLocal mediaService) {
        mMediaService = mediaService;
        mNotificationManager =
                (NotificationManager) mMediaService.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancel all existing notifications.
        mNotificationManager.cancelAll();


    }

    /**
     * Registers the channel only if it does not exist yet, so later builds leave an existing
     * channel as it is. Low importance means the notification makes no sound. It may only run on
     * API 26 or later, where NotificationChannel exists, and buildNotification checks this first.
     */
    private void createChannel() {
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "MediaSession", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("MediaSession and MediaPlayer");
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{
                    100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns a new notification for the given session token, metadata and artwork; the playback
     * state is read but does not change the result. metadata must be non-null, and on the Huawei
     * path its title and subtitle must also be non-null because they are turned into strings.
     */
    public Notification buildNotification(
            PlaybackStateCompat state, MediaSessionCompat.Token token, MediaDescriptionCompat metadata, Bitmap largeIcon) {
        state.getState();
        if (isAndroidOOrHigher()) {
            createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mMediaService, CHANNEL_ID);
        if (!isLollipopHuawei) {
            // An OutOfMemoryError inside the builder chain is printed and swallowed, so build()
            // still runs with whatever was set before the error.
            try {
                // MediaStyle with the session token links the notification to the media session,
                // so the system can show its transport controls.
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token))
                        .setColor(ContextCompat.getColor(mMediaService, R.color.notification_bg))
                        .setSmallIcon(R.drawable.ic_audio_track_noti)
                        // Pending intent that is fired when user clicks on notification.
                        .setContentIntent(createContentIntent())
                        // Title - Usually Song name.
                        .setContentTitle(metadata.getTitle())
                        // Subtitle - Usually Artist name.
                        .setContentText(metadata.getSubtitle())
                        .setLargeIcon(largeIcon)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } catch (OutOfMemoryError o) {
                o.printStackTrace();
            }
        } else {
            final RemoteViews smallNotificationView = new RemoteViews(mMediaService.getPackageName(), R.layout.notification_small);
            final RemoteViews largeNotificationView = new RemoteViews(mMediaService.getPackageName(), R.layout.notification_large);
            // Keeps at most the first 10 characters, and Math.min stops substring from running
            // past the end of short text. For a 14-character title, substring(0, 10) keeps 10
            // characters, which the view below shows followed by "..".
            String title = metadata.getTitle().toString().substring(0, Math.min(metadata.getTitle().length(), 10));
            String subtitle = metadata.getSubtitle().toString().substring(0, Math.min(metadata.getSubtitle().length(), 10));

            {
                // Text of 10 characters or fewer is shown whole, and longer text is shown as the
                // cut version plus "..", so the shown text is at most 12 characters.
                if (metadata.getTitle().length() <= 10)
                    largeNotificationView.setTextViewText(R.id.song_name, metadata.getTitle());
                else
                    largeNotificationView.setTextViewText(R.id.song_name, title + "..");
                if (metadata.getSubtitle().length() <= 10)
                    largeNotificationView.setTextViewText(R.id.artist_name, metadata.getSubtitle());
                else
                    largeNotificationView.setTextViewText(R.id.artist_name, subtitle + "..");
            }

            try {
                // Wraps the custom expanded layout in the system's media decoration and still ties
                // it to the session; the collapsed view uses the standard title, text and icons
                // set in the same chain.
                builder.setStyle(new androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle()
                                .setMediaSession(token))
                        .setCustomBigContentView(largeNotificationView)
                        .setSmallIcon(R.drawable.ic_audio_track_noti)
                        // Pending intent that is fired when user clicks on notification.
                        .setContentIntent(createContentIntent())
                        // Title - Usually Song name.
                        .setContentTitle(metadata.getTitle())
                        // Subtitle - Usually Artist name.
                        .setContentText(metadata.getSubtitle())
                        .setLargeIcon(largeIcon)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } catch (OutOfMemoryError o) {
                o.printStackTrace();
            }
        }

        // Built even if an OutOfMemoryError stopped the chain above; in that case only the
        // settings applied before the error are present.
        return builder.build();
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(mMediaService, MainActivity.class);
        // SINGLE_TOP reuses MainActivity if it is already on top of the task instead of starting a
        // second copy.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(
                mMediaService, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }


}
