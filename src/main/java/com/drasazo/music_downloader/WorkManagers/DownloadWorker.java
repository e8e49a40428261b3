/*
 * Downloads one song per work request into a folder under the public Downloads directory, shows
 * its progress in a notification and registers the saved file. doWork reads the inputs and blocks
 * on a DownloadFileAsyncFolder task. The task's onPreExecute shows the notification and picks its
 * id, doInBackground streams the bytes and calls publishProgressFun, and onPostExecute records the
 * song and replaces the notification with a result. The builder, manager and id fields are shared
 * by these steps, so showNotification must run before any progress update. The work succeeds
 * exactly when a content Uri comes back.
 */
package com.drasazo.music_downloader.WorkManagers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;

public class DownloadWorker extends Worker {

    private static final String TAG="DownloadWorker";

    private DatabaseRepository databaseRepository;

    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder builderNotification;

    /**
     * Progress is a percentage, so the bar runs from 0 to 100.
     */
    private int PROGRESS_MAX = 100;
    private int PROGRESS_START = 0;
    /**
     * Set once per download in onPreExecute; every progress and final update reuses it so they
     * replace the same notification.
     */
    private int notificationId;

    private String songUrl;
    private String title;
    private String songImageUrl;
    private String artistName;
    private Mp3DownApp mp3DownApp;


    private Context context;

    public DownloadWorker(@NonNull Context context,
                          @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;
        databaseRepository=new DatabaseRepository(context);
        mp3DownApp=new Mp3DownApp();
    }






    // A single Worker can download only a single file
    @Override
    public Result doWork() {

        Data dataArgs=getInputData();

         songUrl=dataArgs.getString("SONG_URL");
         title=dataArgs.getString("TITLE");
         artistName=dataArgs.getString("ARTIST");
         songImageUrl=dataArgs.getString("IMAGE_URL");
        // Waits for the AsyncTask, so the work ends only once the file is written or has failed.
        Uri uri = downLoadSong(songUrl,title,artistName,songImageUrl);

        return uri != null ? Result.success() : Result.failure();

    }


    /**
     * Runs the task and waits on get(); an exception inside the task or an interrupted wait is
     * logged and returned as null, which doWork turns into failure.
     */
    private Uri downLoadSong(String url,String title,String artistName,String imgUrl){
        try {
            return new DownloadFileAsyncFolder(title,artistName,imgUrl).execute(url).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the manager and builder fields that every later update reuses; the bar starts
     * determinate at progress out of PROGRESS_MAX, and auto-cancel is off so a tap does not
     * dismiss it mid-download.
     */
    private void showNotification(Context context, int id, int progress,String title) {
        notificationManager = NotificationManagerCompat.from(context);
        builderNotification = new NotificationCompat.Builder(context,Mp3DownApp.CHANNEL_ID);
        builderNotification.setContentTitle(title)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_download_fill_red);

        builderNotification.setProgress(PROGRESS_MAX,progress,false);
        notificationManager.notify(id, builderNotification.build());
    }


    /**
     * setProgress goes to the builderNotification field while the parameter is what gets built;
     * publishProgressFun passes that same field, so both name one builder.
     */
    private void updateNotificationProgress(int id, NotificationCompat.Builder
            builder,int update,int max) {
        builderNotification.setProgress(max,update,false);
        notificationManager.notify(id, builder.build());
    }


    /**
     * Always uses the current notificationId, so updates land on the notification shown in
     * onPreExecute.
     */
    private void publishProgressFun( int progress) {
        updateNotificationProgress(notificationId,builderNotification,progress,PROGRESS_MAX);
    }


/**
 * Runs one download in AsyncTask phases; the output file and overwritten flag carry results from
 * doInBackground to onPostExecute.
 */
class DownloadFileAsyncFolder extends AsyncTask<String, Integer, Uri> {
    private String title;
    private String artist;
    private String imgUrl;
    private File outputFile;
    /**
     * True when the file already existed; onPostExecute then adds no second entry.
     */
    private boolean overwritten;

    public DownloadFileAsyncFolder(String title,String artist,String imgUrl) {
        this.title=title;
        this.artist=artist;
        this.imgUrl=imgUrl;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The millisecond clock cast to int keeps only its low 32 bits, so downloads started at
        // different moments get different notification ids.
        notificationId = (int) System.currentTimeMillis();
        showNotification(context,notificationId,PROGRESS_START,"Downloading "+title+".mp3");
    }


    @Override
    protected Uri doInBackground(String... sUrl) {
        File songFolder = null;
        // Reset so that an unmounted volume leaves it null and the task returns null.
        outputFile = null;
      if(isExternalStorageWritable()) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + "Mp3 Music Downloader";
            File dir = new File(path);
            if (!dir.exists()) {
                // If the folder cannot be made, opening the stream below throws and the catch
                // deletes and clears the file.
                dir.mkdirs();
            }
             songFolder = dir;
             // getName keeps only the last path segment, so a title such as a/b is saved as b.mp3
             // inside this folder.
             outputFile = new File(songFolder.getAbsolutePath(), new File(title + ".mp3").getName());
        try {
            // Opening the stream creates or truncates the file, so an existing song with the same
            // title is overwritten; its entry is already registered.
            overwritten = outputFile.exists();
            FileOutputStream fos = new FileOutputStream(outputFile);
            URL url = new URL(sUrl[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();
            // download the file
            InputStream input = new BufferedInputStream(url.openStream());
            byte data[] = new byte[1024];
            // A long total keeps total * 100 from overflowing an int on files over about 21 MB.
            long total = 0;
            int count;
            // Reads up to 1 KB per pass; with a 1024 KB file, 256 KB read gives 256 * 100 / 1024 =
            // 25 percent. An unknown length (-1) sends no updates, so the bar stays at 0.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress, when the server gave the length....
                if (fileLength > 0)
                    publishProgressFun((int) (total * 100 / fileLength));
                fos.write(data, 0, count);
            }
            fos.flush();
            fos.close();
            input.close();
        } catch (final IOException e) {
            e.printStackTrace();
            // A failed download leaves no partial file and returns a null Uri.
            outputFile.delete();
            outputFile = null;
        }

      }
        // A Uri is returned only when the file was written.
        if (outputFile!= null){
            // The authority is the package name plus a fixed suffix; it must match a FileProvider
            // declared for the app, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()  + ".com.mp3.downloader.user.free.music.provider", outputFile);
        }else
            return null;
    }




    @Override
    protected void onPostExecute(Uri uri) {
        if (uri == null) {
            // Nothing was saved, so nothing is recorded and the notification says so.
            builderNotification.setContentTitle("Failed").setContentText("Download Failed")
                    .setAutoCancel(true).setProgress(0,0,false);
            notificationManager.notify(notificationId, builderNotification.build());
            return;
        }

        // The empty default covers a missing folder, and listFiles returns null when the folder
        // cannot be read, hence the null check below.
        File[] files = new File[0];
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + "Mp3 Music Downloader";
        File dir = new File(path);
        if (dir.exists()) {
            try {
                files = dir.listFiles();
            } catch (NullPointerException ex) {
            }
        }
        // An overwritten song keeps the entry it already has.
        if (files!=null && files.length>0 && !overwritten){

            // The new entry's id is the folder's file count minus one, e.g. 3 files give id 2,
            // matching the 0-based position ids that InsertLocalSongsWorker assigns on its scan.
            int lastIndex = files.length-1;

            DownloadEntity downloadEntity=new DownloadEntity(
                    ""+lastIndex,
                    outputFile.getName(),
                    "Unknown Artist",
                    outputFile.getAbsolutePath(),
                    "http://cdn.example/mp3music.png",
                    "DOWNLOAD");
            downloadEntity.setId(""+lastIndex);

            // The metadata is read back through the entity's getters so the in-memory list and the
            // database describe the song alike.
            MediaMetadataCompat   mItem = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, downloadEntity.getSongId())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, downloadEntity.getArtist_name())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, downloadEntity.getSong_name())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, downloadEntity.getSong_url())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, downloadEntity.getAlbumId())
                    .build();


            // Appended to Mp3DownApp's shared download list so the list holds the song before any
            // rescan.
            Mp3DownApp.getmMediaListDownloads().add(mItem);
            databaseRepository.insertDownloadSong(downloadEntity);
        }
            // Runs for every saved file, overwritten or not, so the completion notification always
            // opens the song.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.setDataAndType(uri, "audio/*");

            // The grant lets the app that handles ACTION_VIEW read the FileProvider content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // All downloads share request code 0, but intents for different files carry different
            // data Uris, so their PendingIntents stay distinct.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

            builderNotification.setContentTitle("Completed")
                    .setContentText("Downloaded Successfully")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    // Removes the progress bar
                    .setProgress(0,0,false);
            notificationManager.notify(notificationId, builderNotification.build());




    }


}

/**
 * Only MEDIA_MOUNTED counts; a read-only mount or absent storage returns false, and doInBackground
 * then skips the download.
 */
private boolean isExternalStorageWritable() {
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
        return true;
    }
    return false;
}


}
