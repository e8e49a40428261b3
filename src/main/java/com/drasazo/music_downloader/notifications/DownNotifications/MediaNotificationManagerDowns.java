/*
 * Builds the media-style notification shown for the download service. The constructor stores the
 * service in a static field, gets the system NotificationManager from it and cancels every
 * notification the app has posted. buildNotification creates the channel on Android O and later,
 * then fills a NotificationCompat builder one of two ways. On Huawei devices running Lollipop it
 * uses custom RemoteViews with a shortened title and artist, and on all other devices it uses the
 * standard MediaStyle. Both ways attach the session token and a content intent that reopens
 * MainActivity.
 */
package com.drasazo.music_downloader.notifications.DownNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drasazo.music_downloader.Activities.MainActivity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Services.DownloadSongService.MediaServiceDown;

public class MediaNotificationManagerDowns {

    private static final String TAG = "MediaNotificationDowns";
    private static final String CHANNEL_ID = "com.mp3.downloader.sample.free.music.player.channel";
    private static final int REQUEST_CODE = 101;
    public static final int NOTIFICATION_ID = 201;

    private final NotificationManager mNotificationManager;
    /**
     * This field is static, so every instance shares the service passed to the most recently built
     * manager, and that service is used as the context for building.
     */
    public static MediaServiceDown mMediaService;
    /**
     * This is true only on API 21 or 22 when the manufacturer is Huawei, ignoring case. It is
     * computed once per instance and chooses the custom-view branch in buildNotification.
     */
    boolean isLollipopHuawei = (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1
            || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP)
            && android.os.Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");

    public MediaNotificationManagerDowns(MediaServiceDown service) {
        mMediaService = service;
        mNotificationManager = (NotificationManager) mMediaService.getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes all of this app's notifications, not only the one with NOTIFICATION_ID.
        mNotificationManager.cancelAll();
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    private void createChannel() {
        // A channel's settings cannot be changed after creation, so it is created only when
        // absent, and later calls keep whatever the system already has.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, "MediaSession",
                            NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("MediaSession and MediaPlayer");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }
    private boolean isAndroidOOrHigher(){
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }
    public Notification buildNotification(
            PlaybackStateCompat state,
            MediaSessionCompat.Token sessionToken,
            MediaDescriptionCompat description,
            Bitmap bitmap) {
        // The result is discarded, but state must still be non-null here.
        state.getState();
        // Notification channels exist only from API 26, so older versions skip the creation and
        // the channel id is ignored there.
        if(isAndroidOOrHigher()){
            createChannel();
        }
        NotificationCompat.Builder builder =new NotificationCompat.Builder(mMediaService,CHANNEL_ID);
        if(!isLollipopHuawei){
            builder
                    .setStyle(
                            new androidx.media.app.NotificationCompat.MediaStyle()
                                    .setMediaSession(sessionToken))
                    .setColor(ContextCompat.getColor(mMediaService, R.color.notification_bg))
                    .setSmallIcon(R.drawable.ic_audio_track_noti)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(description.getTitle())
                    .setContentText(description.getSubtitle())
                    .setLargeIcon(bitmap)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        else {
            RemoteViews collapsedView = new RemoteViews(mMediaService.getPackageName(),
                    R.layout.notification_small);
            RemoteViews expandedView =
                    new RemoteViews(mMediaService.getPackageName(), R.layout.notification_large);

            // This keeps at most the first 10 characters. For example, the 14-character title
            // "abcdefghijklmn" becomes "abcdefghij", which is shown as "abcdefghij..". The title
            // and subtitle must be non-null here.
            String title= description.getTitle().toString().substring(0, Math.min( description.getTitle().length(), 10));
            String artist= description.getSubtitle().toString().substring(0, Math.min( description.getSubtitle().length(), 10));

            // Titles of 10 characters or fewer are shown unchanged, so ".." is appended only when
            // the title was cut.
            if(description.getTitle().length()<=10)
                expandedView.setTextViewText(R.id.song_name, description.getTitle());
            else
                expandedView.setTextViewText(R.id.song_name,  title+"..");
            if(description.getSubtitle().length()<=10)
                expandedView.setTextViewText(R.id.artist_name, description.getSubtitle());
            else
                expandedView.setTextViewText(R.id.artist_name, artist+"..");

            // The decorated style draws the system header around the custom expanded view. The
            // collapsed notification still shows the content title and text set below.
            builder.setStyle(new androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle().setMediaSession(sessionToken))
                    .setCustomBigContentView(expandedView)
                    .setSmallIcon(R.drawable.ic_audio_track_noti)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(description.getTitle())
                    .setContentText(description.getSubtitle())
                    .setLargeIcon(bitmap)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        return builder.build();
    }

    /** return pendingIntent that start the music player with intent flag FLAG_ACTIVITY_SINGLE_TOP set */
    private PendingIntent createContentIntent() {
        // With SINGLE_TOP, an existing MainActivity at the top of the task receives the intent
        // instead of a new instance being created.
        Intent openUI = new Intent(mMediaService, MainActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_CANCEL_CURRENT, any existing PendingIntent that has the same request code and
        // a matching intent is cancelled. A new one is then created for each built notification.
        return PendingIntent.getActivity(
                mMediaService,
                REQUEST_CODE,
                openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
