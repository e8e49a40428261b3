/*
 * Declares the Room queries for the download_songs table: insert one row, replacing on conflict,
 * and observe every row as LiveData that refreshes when the table changes.
 */
package com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadEntity downloadEntity);

    @Query("SELECT * FROM download_songs")
    LiveData<List<DownloadEntity>> getAllDownloadSongs();
}
