/*
 * Declares the Room queries for the local_songs table: add a row, overwriting any conflicting one,
 * and watch the whole table as a LiveData list.
 */
package com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalEntity localEntity);

    @Query("SELECT * FROM local_songs ")
    LiveData<List<LocalEntity>> getAllLocalSongs();
}
