/*
 * Declares the Room database with the language, local song and download tables at schema version
 * 1, and hands out one shared instance and its three DAOs.
 */
package com.drasazo.music_downloader.DatabaseUtils;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownDao;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalDao;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;

/**
 * The app's one database. Room.databaseBuilder loads the hand-written Mp3Database_Impl by name.
 */
@Database(entities = {LanguageEntity.class, LocalEntity.class, DownloadEntity.class}, version = 1, exportSchema = false)
public abstract class Mp3Database extends RoomDatabase {

    private static Mp3Database instance;

    public abstract LangDao langDao();

    public abstract LocalDao localDao();

    public abstract DownDao downDao();

    // synchronized so two threads calling first cannot build two instances; the application
    // context keeps an activity from being held by the static field.
    public static synchronized Mp3Database getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), Mp3Database.class, "mp3_database")
                    .build();
        }
        return instance;
    }
}
