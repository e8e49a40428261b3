/*
 * Gives callers the language, local song and downloaded song tables of the shared Mp3Database. The
 * three observable lists are fetched once in the constructor, and the same LiveData objects are
 * handed out on every get. Each insert goes through its own small AsyncTask per table, so the
 * database write runs off the calling thread.
 */
package com.drasazo.music_downloader.Repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownDao;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.DatabaseUtils.LangDao;
import com.drasazo.music_downloader.DatabaseUtils.LanguageEntity;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalDao;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.DatabaseUtils.Mp3Database;

import java.util.List;

public class DatabaseRepository {

    public MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
    private Context mContext;
    private LiveData<List<LocalEntity>> liveLocalSongsList;
    private LiveData<List<DownloadEntity>> downSongsList;
    private LiveData<List<LanguageEntity>> allLangsList;
    private LangDao langDao;
    private LocalDao localDao;
    private DownDao downDao;
    public static LiveData<Boolean> liveDataBoolean;

    /**
     * Taking the database and DAOs here means every query and insert of this instance uses the
     * same DAO objects.
     */
    public DatabaseRepository(Context context) {
        mContext = context;
        Mp3Database db = Mp3Database.getInstance(mContext);
        langDao = db.langDao();
        localDao = db.localDao();
        downDao = db.downDao();
        allLangsList = langDao.getAllLanguages();
        liveLocalSongsList = localDao.getAllLocalSongs();
        downSongsList = downDao.getAllDownloadSongs();
    }

    public LiveData<Boolean> getBooleanMutableLiveData() {
        return booleanMutableLiveData;
    }

    public void insertLocalSong(LocalEntity localEntity) {
        // Returns at once. The insert runs later on the AsyncTask executor, so no result or error
        // reaches the caller.
        new InsertLocalSongAsync(localDao).execute(localEntity);
    }

    public void insertLanguages(LanguageEntity languageEntity) {
        new InsertLanguages(langDao).execute(languageEntity);
    }

    /**
     * The nested tasks are static and hold only their DAO, not the repository.
     */
    public static class InsertLanguages extends AsyncTask<LanguageEntity, Void, Void> {
        private LangDao langDao;

        public InsertLanguages(LangDao langDao) {
            this.langDao = langDao;
        }

        @Override
        protected Void doInBackground(LanguageEntity... languageEntities) {
            // Only the first argument is inserted. Extra entities are ignored, and a call with
            // none throws ArrayIndexOutOfBoundsException.
            langDao.insert(languageEntities[0]);
            return null;
        }
    }

    public static class InsertLocalSongAsync extends AsyncTask<LocalEntity, Void, Void> {
        private LocalDao localDao;

        public InsertLocalSongAsync(LocalDao localDao) {
            this.localDao = localDao;
        }

        @Override
        protected Void doInBackground(LocalEntity... localEntities) {
            // Same rule as the language task: one entity per execute call.
            localDao.insert(localEntities[0]);
            return null;
        }
    }

    public static class InsertDownloadSongAsync extends AsyncTask<DownloadEntity, Void, Void> {
        private DownDao downDao;

        public InsertDownloadSongAsync(DownDao downDao) {
            this.downDao = downDao;
        }

        @Override
        protected Void doInBackground(DownloadEntity... downloadEntities) {
            // Same rule as the other tasks: only the first entity is written.
            downDao.insert(downloadEntities[0]);
            return null;
        }
    }

    /**
     * Fire-and-forget like the other inserts; the caller learns nothing about success.
     */
    public void insertDownloadSong(DownloadEntity downloadEntity) {
        new InsertDownloadSongAsync(downDao).execute(downloadEntity);
    }


    public LiveData<List<LocalEntity>> getLiveLocalSongsList() {
        return liveLocalSongsList;
    }

    public LiveData<List<DownloadEntity>> getDownSongsList() {
        return downSongsList;
    }

    public LiveData<List<LanguageEntity>> getAllLangsList() {
        return allLangsList;
    }

}
