/*
 * Copies audio tracks that the device's media store has gained since the last run into the local
 * song database, as a background work request. doWork blocks on an AsyncTask whose doInBackground
 * calls checkCursor. checkCursor counts all tracks, then queries only rows whose date added
 * exceeds a stored bound, saves each row as a LocalEntity and a MediaMetadataCompat, and hands the
 * metadata list to Mp3DownApp. The track count and the newest date added persist in
 * SharedPreferences between runs, and the date read in the constructor is the lower bound for the
 * next query.
 */
package com.drasazo.music_downloader.WorkManagers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drasazo.music_downloader.Application.Mp3DownApp;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;
import com.drasazo.music_downloader.Utils.FileUtils;
import com.drasazo.music_downloader.Utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class LocalDownCacheWorker extends Worker {
    /**
     * Holds the outcome doWork returns, taken from the task or set to failure when waiting on it
     * throws.
     */
    private Result result;
    private ListenableWorker.Result isDone;
    private Context mContext;
    private boolean isDoneCursor;
    /**
     * Full track list, used only for its row count; it is opened and closed within checkCursor.
     */
    private Cursor cursorCount = null;
    /**
     * Rows added after lastSongDate; only these are turned into entities and metadata.
     */
    private Cursor cursor = null;
    private int oldCursorCount;
    /**
     * Largest date added seen, in the units of the media store's DATE_ADDED column; it starts from
     * the stored preference and only grows during a run.
     */
    private long lastSongDate;
    private Date dateLast = null;
    private DatabaseRepository databaseRepository;
    private static final String TAG = "LocalDownCacheWorker";
    private Mp3DownApp mp3DownApp;
    /**
     * Filled row by row in checkCursor and passed as a whole to Mp3DownApp after the loop.
     */
    private List<MediaMetadataCompat> mediaMetadataCompatsList;
    private FetchLocalSongs fetchLocalSongs;
    public LocalDownCacheWorker(@NonNull Context context, @NonNull WorkerParameters workerParams){
        super(context, workerParams);
        this.mContext = context;
        databaseRepository = new DatabaseRepository(mContext);
        mp3DownApp = new Mp3DownApp();
        mediaMetadataCompatsList = new ArrayList<>();
        // Both stored values are read once per worker instance, so the query bound in checkCursor
        // is whatever the previous run left in preferences.
        oldCursorCount = SharedPreferencesManager.getSomeIntValue(mContext, mContext.getResources().getString(R.string.pref_last_cursor_count));
        lastSongDate = SharedPreferencesManager.getSomeLongValue(mContext, mContext.getResources().getString(R.string.pref_last_date));
    }
    @NonNull
    @Override
    public Result doWork() {
        // Only ExecutionException and InterruptedException are caught here; either makes the
        // run a failure.
        try {
            result = startInsertingSongs();

        } catch (ExecutionException e) {
            e.printStackTrace();
            result = Result.failure();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = Result.failure();
        }


        return result;
    }
    /**
     * get() makes doWork wait until doInBackground has finished, and it is the source of the two
     * checked exceptions that doWork catches.
     */
    private Result startInsertingSongs() throws ExecutionException, InterruptedException {
        fetchLocalSongs = new FetchLocalSongs();
        isDone = fetchLocalSongs.execute().get();
        return isDone;
    }

    /**
     * Runs checkCursor and maps its outcome to a work Result: true becomes success, and false or
     * any exception becomes failure.
     */
    private class FetchLocalSongs extends AsyncTask<Void, Void, ListenableWorker.Result> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Result doInBackground(Void... voids) {
            try {
                // Any exception, such as the IllegalArgumentException from getColumnIndexOrThrow
                // when a column is absent, ends the run as failure instead of reaching the worker.
                isDoneCursor = checkCursor();
            }catch (Exception e){
                e.printStackTrace();
                return Result.failure();
            }
            if(isDoneCursor){
                return Result.success();
            }else {
                return Result.failure();
            }
        }

        @Override
        protected void onPostExecute(ListenableWorker.Result result) {
            super.onPostExecute(result);
            if(fetchLocalSongs != null){
                fetchLocalSongs.cancel(true);
            }
        }
    }
    /**
     * Returns false only when the provider gives back no cursor at all; otherwise true, even when
     * nothing new was found. Both cursors opened here are closed once read.
     */
    private boolean checkCursor() {
        String[] projection =
                {"_id",
                        "artist",
                        "title",
                        "album_id",
                        MediaStore.Audio.Media._ID,
                        MediaStore.MediaColumns.DATE_ADDED
                };
        // Before Android 10 the legacy external URI is used; from Q on, the URI of the primary
        // external volume is built by name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            cursorCount = getApplicationContext().getContentResolver()
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  //Uri
                            projection, //Projection
                            null, //Selection (optional) passing null will select all songs
                            null, //Selection Args (optional)
                            "_display_name" + " ASC"); //Sort Order
        }else {
            cursorCount = getApplicationContext().getContentResolver().query(
                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), projection, null, null,
                    "_display_name" + " ASC");
        }
        if (cursorCount != null) {
            int cursorSize = cursorCount.getCount();
            // New rows are looked for whenever there are tracks: the date bound below finds them,
            // also when tracks were deleted and others added between runs. The new count is stored
            // before any row is read, so a crash later in the loop still advances it.
            if (cursorSize > 0) {
                SharedPreferencesManager.setSomeIntValue(mContext, mContext.getResources().getString(R.string.pref_last_cursor_count), cursorSize);
                // Date(lastSongDate).getTime() gives back lastSongDate, so the bound sent is the
                // stored number itself. Example: with 1000 stored and tracks dated 900, 1100 and
                // 1200, the selection date_added>1000 returns only the 1100 and 1200 rows.
                dateLast = new Date(lastSongDate);
                String[] projection2 =
                        {"_id",
                                "artist",
                                "title",
                                "album_id",
                                MediaStore.Audio.Media._ID,
                                MediaStore.MediaColumns.DATE_ADDED
                        };
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    cursor = getApplicationContext().getContentResolver()
                            .query(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  //Uri
                                    projection2, //Projection
                                    MediaStore.MediaColumns.DATE_ADDED.concat(">?"), //Selection (optional)
                                    new String[] {dateLast.getTime() + ""}, //Selection Args (optional)
                                    "_display_name" + " ASC"); //Sort Order
                }else {
                    cursor = getApplicationContext().getContentResolver().query(
                            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                            projection2, //Projection
                            MediaStore.MediaColumns.DATE_ADDED.concat(">?"), //Selection (optional)
                            new String[] {dateLast.getTime() + ""}, //Selection Args (optional)
                            "_display_name" + " ASC"); //Sort Order
                }
                // A null cursor here leaves the new count stored, reads no rows and still lets
                // checkCursor return true.
                if (cursor != null) {
                    // getColumnIndexOrThrow throws if a column is missing from the result, which
                    // stops the run before any row is read.
                    int dateLastAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
                    int songIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    int songTitleColumn =  cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                    int songArtistColumn =  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                    // Loop through the new rows
                    while (cursor.moveToNext()) {
                        // Get data from the current cursor row
                        long dateAddedAfter = cursor.getLong(dateLastAddedColumn);
                        // The stored date becomes the newest value read so far. Rows are sorted by
                        // display name, not date, so the last row read is not always the newest.
                        lastSongDate = Math.max(lastSongDate, dateAddedAfter);
                        // Written on every row rather than once after the loop, so the stored
                        // bound follows progress through the cursor.
                        SharedPreferencesManager.setSomeLongValue(mContext, mContext.getResources().getString(R.string.pref_last_date), lastSongDate);
                        long songId = cursor.getLong(songIdColumn);
                        String songTitle = cursor.getString(songTitleColumn);
                        String songArtist = cursor.getString(songArtistColumn);
                        long albumId = cursor.getLong(albumIdColumn);
                        // The track id is appended to the external content URI; for example id 57
                        // gives that URI ending in /57, which FileUtils.getRealPath turns into the
                        // url stored with the song.
                        Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
                        String url = FileUtils.getRealPath(mContext, trackUri);
                        Uri uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/albumart"), String.valueOf(albumId));

                        // The id string is passed both to the constructor and to setId, and the
                        // source tag is the literal LOCAL.
                        LocalEntity localEntity = new LocalEntity(""+songId, songTitle, songArtist,
                                url, uri.toString(), "LOCAL");
                        localEntity.setId(""+songId);

                        // Media id, artist, title, media URI and icon URI are taken from the
                        // entity's getters rather than from the cursor variables.
                        MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, localEntity.getSongId())
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, localEntity.getArtist_name())
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, localEntity.getSong_name())
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, localEntity.getSong_url())
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, localEntity.getAlbumId())
                                .build();
                        mediaMetadataCompatsList.add(mediaMetadataCompat);
                        // Each row is inserted as soon as it is read, so an exception partway
                        // leaves the earlier rows inserted while the run is reported as failure.
                        databaseRepository.insertLocalSong(localEntity);
                    }
                    cursor.close();
                    // The list is handed over only after every row is read, and only when the date
                    // query returned a cursor.
                    mp3DownApp.setMediaItemLocal(mediaMetadataCompatsList);
                }
            }
            // Closed in every case where the count query returned a cursor, including an empty
            // library where no date query was made.
            cursorCount.close();
        }else {
            return false;
        }
       return true;
    }
}
