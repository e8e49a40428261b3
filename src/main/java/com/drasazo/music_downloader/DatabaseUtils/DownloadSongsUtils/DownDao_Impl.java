/*
 * Implements DownDao over the RoomDatabase passed to the constructor, which both paths share.
 * Writes go through one insertion adapter whose INSERT OR REPLACE statement gets each
 * DownloadEntity getter bound to a numbered placeholder. Reads return LiveData from the database's
 * invalidation tracker. While it is observed, that LiveData runs the SELECT off the main thread
 * and runs it again after each write to download_songs, turning every cursor row back into a
 * DownloadEntity.
 */
package com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils;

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
public final class DownDao_Impl implements DownDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;

  public DownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the placeholder numbers that bind uses: 1 is id and 7 is from. from
        // is backquoted because FROM is an SQL keyword. OR REPLACE deletes a row that clashes on a
        // key or unique constraint, then writes the new one.
        return "INSERT OR REPLACE INTO `download_songs` (`id`,`songId`,`song_name`,`artist_name`,`song_url`,`albumId`,`from`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
        // A field binds SQL NULL when its getter returns null rather than passing null to
        // bindString, so an entity with a null albumId stores NULL at placeholder 6.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSongId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSongId());
        }
        if (value.getSong_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSong_name());
        }
        if (value.getArtist_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist_name());
        }
        if (value.getSong_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSong_url());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumId());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFrom());
        }
      }
    };
  }

  @Override
  public void insert(final DownloadEntity downloadEntity) {
    // Guards against calling this blocking write from inside a suspending transaction. The insert
    // runs in a transaction that rolls back unless setTransactionSuccessful is reached, so an
    // exception from the adapter leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadEntity.insert(downloadEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DownloadEntity>> getAllDownloadSongs() {
    final String _sql = "SELECT * FROM download_songs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which writes make the result stale, and false runs the
    // query outside a transaction. Each insert through this DAO therefore pushes a fresh list to
    // active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_songs"}, false, new Callable<List<DownloadEntity>>() {
      @Override
      public List<DownloadEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a table lacking any of these seven columns throws
          // here instead of mapping the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
          final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
          final int _cursorIndexOfSongUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "song_url");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            final String _tmpArtist_name;
            _tmpArtist_name = _cursor.getString(_cursorIndexOfArtistName);
            final String _tmpSong_url;
            _tmpSong_url = _cursor.getString(_cursorIndexOfSongUrl);
            final String _tmpAlbumId;
            _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            // The constructor takes only the six data columns, so the id is read and set
            // afterwards: a row whose id is x becomes new DownloadEntity(songId, song_name,
            // artist_name, song_url, albumId, from) followed by setId(x).
            final DownloadEntity _item = new DownloadEntity(_tmpSongId,_tmpSongName,_tmpArtist_name,_tmpSong_url,_tmpAlbumId,_tmpFrom);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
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
        // The pooled query is reused on every refresh, so it goes back to the pool only when this
        // callable is collected.
        _statement.release();
      }
    });
  }
}
