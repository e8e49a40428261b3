package com.drasazo.music_downloader.DatabaseUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A language the settings dialog offers. The checked flag is only the dialog's selection state and
 * is not stored.
 */
@Entity(tableName = "language_table")
public class LanguageEntity {

    /**
     * Leave id at 0 for new rows; the insert then lets SQLite pick the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String language;
    /**
     * Not a column: every entity read from the table starts unchecked.
     */
    @Ignore
    private boolean checked;

    public LanguageEntity(String language) {
        this.language = language;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
