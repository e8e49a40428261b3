/*
 * Implements LangDao over a RoomDatabase: insert writes one language inside a transaction through
 * a prepared INSERT, and getAllLanguages returns live data that reruns the SELECT whenever
 * language_table changes, building one LanguageEntity per row.
 */
package com.drasazo.music_downloader.DatabaseUtils;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LangDao_Impl implements LangDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanguageEntity> __insertionAdapterOfLanguageEntity;

  public LangDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter caches the compiled INSERT and binds each entity's values into it.
    this.__insertionAdapterOfLanguageEntity = new EntityInsertionAdapter<LanguageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns the unset id 0 into NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `language_table` (`id`,`language`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageEntity value) {
        stmt.bindLong(1, value.getId());
        // A null language is bound as SQL NULL, which the nullable language column accepts.
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
      }
    };
  }

  @Override
  public void insert(final LanguageEntity languageEntity) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; an exception, such as INSERT
    // OR ABORT failing on a duplicate id, skips it and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguageEntity.insert(languageEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LanguageEntity>> getAllLanguages() {
    final String _sql = "SELECT * FROM language_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction; the tracker reruns the callable after each
    // change to language_table while the live data is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"language_table"}, false, new Callable<List<LanguageEntity>>() {
      @Override
      public List<LanguageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<LanguageEntity> _result = new ArrayList<LanguageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            // The constructor takes only the language, so the id read from the cursor is set
            // afterwards; checked is not a column and stays false.
            final LanguageEntity _item = new LanguageEntity(_tmpLanguage);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to RoomSQLiteQuery's pool once the callable is collected.
        _statement.release();
      }
    });
  }
}
