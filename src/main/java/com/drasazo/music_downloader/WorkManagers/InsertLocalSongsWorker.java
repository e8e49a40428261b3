/*
 * Fills the database and the player's in-memory lists from songs already on the device. doWork
 * blocks on a FetchLocalSongs task whose background step seeds the language table, then scans
 * MediaStore audio, then the app's download folder, turning each song into an entity row and a
 * MediaMetadataCompat entry. The two scans record their outcome in isDoneLocal and isDoneDown, and
 * the work succeeds only when both are true; an exception anywhere in the task makes it fail. The
 * MediaStore scan also leaves the row count and the newest date-added value in shared preferences.
 */
package com.drasazo.music_downloader.WorkManagers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.DatabaseUtils.LanguageEntity;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;
import com.drasazo.music_downloader.Utils.FileUtils;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class InsertLocalSongsWorker extends Worker {

    private static final String TAG="InsertLocalSongsWorker";

    private DatabaseRepository databaseRepository;

    /**
     * Holds doWork's outcome; each path through doWork sets it before it is returned.
     */
    private ListenableWorker.Result result;
    private Context mContext;
    /**
     * Written in doInBackground and read right after on the same background thread.
     */
    private boolean isDoneLocal;
    private boolean isDoneDown;

    private FetchLocalSongs fetchLocalSongs;
    private ListenableWorker.Result isDone;

    private Mp3DownApp mp3DownApp;

    /**
     * Filled during the MediaStore scan and handed to Mp3DownApp at its end; the Down list does
     * the same for files in the download folder.
     */
    private List<MediaMetadataCompat> mediaMetadataCompatsList;

    private List<MediaMetadataCompat> mediaMetadataCompatsListDown;



    public InsertLocalSongsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.mContext=context;
        databaseRepository=new DatabaseRepository(context);
        mp3DownApp=new Mp3DownApp();
        mediaMetadataCompatsList=new ArrayList<>();
        mediaMetadataCompatsListDown=new ArrayList<>();

    }

    @Override
    public Result doWork() {

        try {
           // Blocks until the task finishes; a task exception or an interrupted wait becomes
           // failure below.
           result= startInsertingSongs();
        } catch (ExecutionException e) {
            e.printStackTrace();
            result = Result.failure();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = Result.failure();
        }

        // A failure if the wait was interrupted or the task threw.
        return result;
    }



    private Result startInsertingSongs() throws ExecutionException, InterruptedException {

        fetchLocalSongs= new FetchLocalSongs();

        // get() waits for doInBackground's result, so the worker does not return before both scans
        // end.
        isDone= fetchLocalSongs.execute().get();

          return isDone;

    }



    /**
     * Runs on every fetch, so each run resets the saved language to English and inserts the six
     * language rows again.
     */
    private void addLanguages() {
        SharedPreferencesManager.setSomeStringValue(mContext,mContext.getResources().getString(R.string.pref_language),"English");
        databaseRepository.insertLanguages(new LanguageEntity("English"));
        databaseRepository.insertLanguages(new LanguageEntity("Portugese"));
        databaseRepository.insertLanguages(new LanguageEntity("Spanish"));
        databaseRepository.insertLanguages(new LanguageEntity("German"));
        databaseRepository.insertLanguages(new LanguageEntity("Arabic"));
        databaseRepository.insertLanguages(new LanguageEntity("Indonesian"));
    }



    private class FetchLocalSongs extends AsyncTask<Void, Void, ListenableWorker.Result> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ListenableWorker.Result doInBackground(Void... params) {

            try {

                // Languages go in first, so they are inserted even when a later scan fails.
                addLanguages();

                // Both scans run even if the first returns false; an exception from either, such
                // as a missing column, ends the task with failure.
                isDoneLocal=getListDataLocals(databaseRepository);
                isDoneDown=getListDataDownloads(databaseRepository);

            } catch (Exception e) {
                e.printStackTrace();
                return ListenableWorker.Result.failure();
            }


            // E.g. device songs found but no download folder: isDoneDown is false and the whole
            // worker fails.
            if (isDoneLocal==true && isDoneDown==true){
                return ListenableWorker.Result.success();

            }else {
                return ListenableWorker.Result.failure();
            }

        }


        @Override
        protected void onPostExecute(ListenableWorker.Result result) {
            super.onPostExecute(result);

            if (fetchLocalSongs!=null){
                fetchLocalSongs.cancel(true);
            }

        }

    }





    private boolean getListDataLocals(DatabaseRepository databaseRepository) {

        //  Defines a list of columns to retrieve from the Cursor and load into an output row


        String[] mCursorColumns =
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM_ID,
                        // Column name for the content provider ID column
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATE_ADDED,
                };

        Cursor cursor;
        // Android 10 and later query the primary external volume by name, while older versions use
        // the legacy external content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cursor =mContext.getApplicationContext().getContentResolver()
                    .query(
                            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                            mCursorColumns,
                            null,
                            null,
                            // will sort in ascending order (the value is ASC)
                            MediaStore.Audio.Media.DATE_ADDED + " ASC");

        } else {
            cursor = mContext.getApplicationContext().getContentResolver()
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            mCursorColumns,
                            null,
                            null,
                            // will sort in ascending order (the value is ASC)
                            MediaStore.Audio.Media.DATE_ADDED + " ASC");
        }

        if (cursor!=null) {
            // Stores the number of audio rows found
            int lastCursorCount = cursor.getCount();
            // Saved before the loop, so an empty result records 0.
            SharedPreferencesManager.setSomeIntValue(mContext,mContext.getResources().getString(R.string.pref_last_cursor_count),lastCursorCount);


            int columnIndexDateAdded = cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);

            // Loops through the cursor
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int artistColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int albumIdColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);

            while (cursor.moveToNext()) {

                long dateTimeLong=cursor.getLong(columnIndexDateAdded);
                // Rows arrive oldest first, so after the loop this preference holds the newest
                // DATE_ADDED; an empty cursor leaves the stored value unchanged.
                SharedPreferencesManager.setSomeLongValue(mContext,mContext.getResources().getString(R.string.pref_last_date),dateTimeLong);

                // Get the field values
                long id = cursor.getLong(idColumn);
                String title = cursor.getString(titleColumn);
                String artist = cursor.getString(artistColumn);
                long albumId = cursor.getLong(albumIdColumn);

                Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                String songPath= FileUtils.getRealPath(mContext,songUri);

                // Album art URI for this song's album
                Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                Uri artUri = Uri.withAppendedPath(albumArtUri, String.valueOf(albumId));
                  String artUriNew=artUri.toString();


                // The MediaStore row id as a string serves as both song id and row id, so a rescan
                // gives the same song the same id.
                LocalEntity localEntity=new LocalEntity(
                        ""+id,
                        title,
                        artist,
                        songPath,
                        artUriNew,
                        "LOCAL");
                localEntity.setId(""+id);



                MediaMetadataCompat   mItem = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, localEntity.getSongId())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, localEntity.getArtist_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, localEntity.getSong_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, localEntity.getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, localEntity.getAlbumId())
                        .build();
                mediaMetadataCompatsList.add(mItem);


                databaseRepository.insertLocalSong(localEntity);
            }
            cursor.close();


        }else {
            // A null cursor stores -1 as the count and fails the local scan.
            SharedPreferencesManager.setSomeIntValue(mContext,mContext.getResources().getString(R.string.pref_last_cursor_count),-1);
            return false;
        }

        // Reached only after a full scan; an empty cursor hands over an empty list and still
        // returns true.
        mp3DownApp.setMediaItemLocal(mediaMetadataCompatsList);
        return true;

    }


    private boolean getListDataDownloads(DatabaseRepository databaseRepository) {


        // This empty default remains if listFiles throws; a null listing is handled below.
        File[] files = new File[0];
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + "Mp3 Music Downloader";
        File dir = new File(path);
        if (dir.exists()) {
            try {
                files = dir.listFiles();
            } catch (NullPointerException ex) {
            }
        } else {
            // No download folder means this scan fails, which fails the whole worker.
            return false;
        }
        // An empty or unreadable folder also returns false.
        if (files!=null && files.length>0){

            // Ids follow listing position, e.g. three files give ids 0, 1 and 2; listFiles
            // guarantees no order, so a file's id can differ between runs.
            for (int i = 0; i < files.length; i++) {
                // The artist is fixed because only the file is known; the title is the file name
                // with its extension, such as song.mp3.
                DownloadEntity downloadEntity =new DownloadEntity(
                        ""+i,
                        files[i].getName(),
                        "Unknown Artist",
                        files[i].getAbsolutePath(),
                        "http://cdn.example/mp3music.png",
                        "DOWNLOAD");
                downloadEntity.setId(""+i);

                MediaMetadataCompat mItem = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, downloadEntity.getSongId())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, downloadEntity.getArtist_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, downloadEntity.getSong_name())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, downloadEntity.getSong_url())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, downloadEntity.getAlbumId())
                        .build();

                mediaMetadataCompatsListDown.add(mItem);


                databaseRepository.insertDownloadSong(downloadEntity);
            }


        }else {
          return false;
        }

        // Handed over only when at least one file was found.
        mp3DownApp.setMediaItemDownloads(mediaMetadataCompatsListDown);
        return true;
    }


}
