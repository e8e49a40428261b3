package com.drasazo.music_downloader.DatabaseUtils;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LangDao {

    /**
     * The id is generated, so every insert adds a new row.
     */
    @Insert
    void insert(LanguageEntity languageEntity);

    /**
     * The query runs off the main thread and runs again on every change to language_table.
     */
    @Query("SELECT * FROM language_table")
    LiveData<List<LanguageEntity>> getAllLanguages();
}
