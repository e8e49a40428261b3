package com.drasazo.music_downloader.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns MediaStore content Uris into the file paths the player opens.
 */
public class FileUtils {

    /**
     * The DATA column of the row the Uri names, or null when there is no such row.
     */
    public static String getRealPath(Context context, Uri uri) {

        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a null cursor is skipped rather than closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a null DATA value also gives null.
                return cursor.getString(0);
            }
        }
        return null;

    }

}
