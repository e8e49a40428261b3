/*
 * Implements Mp3Database for Room: it creates the three entity tables plus Room's master table on
 * first open, checks on each open that the stored tables still match the expected columns, and
 * sets up invalidation tracking so live-data queries rerun. The open helper comes from the
 * configuration's factory, wrapped in a RoomOpenHelper that drives the create, validate and
 * migrate callbacks. DAOs are made lazily, one per kind, and cached.
 */
package com.drasazo.music_downloader.DatabaseUtils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownDao;
import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownDao_Impl;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalDao;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room 2.3.0's processor gives for Mp3Database; the identity hash is the
 * one Room computes for these three entities, so schema changes must update it along with the SQL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Mp3Database_Impl extends Mp3Database {
  // volatile so the unlocked first read in each DAO getter sees a fully built DAO written by
  // another thread.
  private volatile LangDao _langDao;

  private volatile LocalDao _localDao;

  private volatile DownDao _downDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version on Mp3Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id a generated rowid, which the language insert
        // relies on when it binds NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `language_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT)");
        // The song tables share one column set; from is quoted with backticks because FROM is an
        // SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_songs` (`id` TEXT NOT NULL, `songId` TEXT, `song_name` TEXT, `artist_name` TEXT, `song_url` TEXT, `albumId` TEXT, `from` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_songs` (`id` TEXT NOT NULL, `songId` TEXT, `song_name` TEXT, `artist_name` TEXT, `song_url` TEXT, `albumId` TEXT, `from` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master row stores the identity hash that RoomOpenHelper compares on later opens; it
        // must be the same string as the first hash passed to the RoomOpenHelper below, or opening
        // fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02d9f3e794465894c35558289f72f239')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the three entity tables, leaving room_master_table, then tells each registered
        // callback of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `language_table`");
        _db.execSQL("DROP TABLE IF EXISTS `local_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `download_songs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, passing the event to each callback taken from
        // the database configuration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before callbacks run, so
        // callbacks and trackers see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // No table here uses FTS, so this only clears any such triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column gives name, SQL type, not-null flag, primary key position (0 when
        // not part of the key) and default; id is not-null at key position 1, language is
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsLanguageTable = new HashMap<String, TableInfo.Column>(2);
        _columnsLanguageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageTable = new TableInfo("language_table", _columnsLanguageTable, _foreignKeysLanguageTable, _indicesLanguageTable);
        final TableInfo _existingLanguageTable = TableInfo.read(_db, "language_table");
        // The first table whose stored schema differs stops validation with a message showing
        // expected and found; later tables are not checked.
        if (! _infoLanguageTable.equals(_existingLanguageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "language_table(com.drasazo.music_downloader.DatabaseUtils.LanguageEntity).\n"
                  + " Expected:\n" + _infoLanguageTable + "\n"
                  + " Found:\n" + _existingLanguageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalSongs = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalSongs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("songId", new TableInfo.Column("songId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("song_url", new TableInfo.Column("song_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalSongs = new TableInfo("local_songs", _columnsLocalSongs, _foreignKeysLocalSongs, _indicesLocalSongs);
        final TableInfo _existingLocalSongs = TableInfo.read(_db, "local_songs");
        if (! _infoLocalSongs.equals(_existingLocalSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "local_songs(com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity).\n"
                  + " Expected:\n" + _infoLocalSongs + "\n"
                  + " Found:\n" + _existingLocalSongs);
        }
        // download_songs is expected to match local_songs column for column; changing either
        // entity needs its own block updated.
        final HashMap<String, TableInfo.Column> _columnsDownloadSongs = new HashMap<String, TableInfo.Column>(7);
        _columnsDownloadSongs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("songId", new TableInfo.Column("songId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("song_url", new TableInfo.Column("song_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadSongs.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadSongs = new TableInfo("download_songs", _columnsDownloadSongs, _foreignKeysDownloadSongs, _indicesDownloadSongs);
        final TableInfo _existingDownloadSongs = TableInfo.read(_db, "download_songs");
        if (! _infoDownloadSongs.equals(_existingDownloadSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "download_songs(com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadSongs + "\n"
                  + " Found:\n" + _existingDownloadSongs);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02d9f3e794465894c35558289f72f239", "2af7322b1f29e3c61692f1ced0fc845b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set on the database builder decides which SQLite helper is used; the callback
    // above is attached to it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views; the tracker watches the three table names, which is what lets
    // LangDao_Impl's live data rerun after language_table changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "language_table","local_songs","download_songs");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, on failure,
      // none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `language_table`");
      _db.execSQL("DELETE FROM `local_songs`");
      _db.execSQL("DELETE FROM `download_songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs in finally, after the transaction ends; VACUUM runs only when no
      // outer transaction is still open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LangDao langDao() {
    // Double-checked: the unlocked read serves the common case, and the second check under the
    // lock keeps two threads from each creating a DAO.
    if (_langDao != null) {
      return _langDao;
    } else {
      synchronized(this) {
        if(_langDao == null) {
          _langDao = new LangDao_Impl(this);
        }
        return _langDao;
      }
    }
  }

  @Override
  public LocalDao localDao() {
    // Same lazy pattern as langDao, guarded by the same lock on this database.
    if (_localDao != null) {
      return _localDao;
    } else {
      synchronized(this) {
        if(_localDao == null) {
          _localDao = new LocalDao_Impl(this);
        }
        return _localDao;
      }
    }
  }

  @Override
  public DownDao downDao() {
    if (_downDao != null) {
      return _downDao;
    } else {
      synchronized(this) {
        if(_downDao == null) {
          _downDao = new DownDao_Impl(this);
        }
        return _downDao;
      }
    }
  }
}
