/*
 * Gives Room the open helper, the invalidation tracker and the DAOs for AppDatabase.
 * createOpenHelper wraps a RoomOpenHelper delegate with three tasks. On a new file it creates the
 * tables and the master row. On every open it stores the handle and starts change tracking. Before
 * use it compares each table with the expected columns. The DAO getters each build their DAO once,
 * with a null check outside and inside a lock. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package com.obmebex.rmfon.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the two tables whose columns EpisodesDao_Impl and PodcastDao_Impl read and write, and
 * checks an existing file against them on open. Schema version 1 has no migrations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so a DAO assigned inside the synchronized block is seen fully built by threads that
  // read the field without locking.
  private volatile EpisodesDao _episodesDao;

  private volatile PodcastDao _podcastDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version. The two hash arguments are compared with
    // the hash stored in room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Strings map to nullable TEXT, and numbers and booleans to INTEGER NOT NULL. guid is the
        // key, so an episode needs a non-null guid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `episodes` (`guid` TEXT NOT NULL, `title` TEXT, `pubDate` TEXT, `mp3` TEXT, `duration` INTEGER NOT NULL, `description` TEXT, `elapsed` INTEGER NOT NULL, `listened` INTEGER NOT NULL, `whenListened` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `downloadedFile` TEXT, `downloadManagerRef` INTEGER NOT NULL, `downloadTimestamp` INTEGER NOT NULL, `downloadedCover` TEXT, `downloadPodcastName` TEXT, `isPlaying` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
        // Only the stored Podcast fields have columns; the @Ignore fields of Podcast appear
        // nowhere in the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcasts` (`id` TEXT NOT NULL, `title` TEXT, `img` TEXT, `description` TEXT, `subscribed` INTEGER NOT NULL, `subscriptionDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the schema hash in this table so later opens can check the file against this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stands for this schema. A file written with another schema fails the
        // check in RoomOpenHelper.onOpen.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20ce568cc8b7e431a7aa8481b38dfac9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Run when Room recreates the database from scratch; callbacks learn of the loss of data
        // through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `episodes`");
        _db.execSQL("DROP TABLE IF EXISTS `podcasts`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Builder callbacks see the database only after createAllTables has made the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and change tracking started before user callbacks run, so a
        // callback's queries and writes are already observed.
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
        // Removes full-text-search sync triggers before a migration; neither table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sixteen entries, one per column of the CREATE statement. The Column arguments are name,
        // type, not-null flag and primary-key position (1 for guid, 0 otherwise), then no default
        // value.
        final HashMap<String, TableInfo.Column> _columnsEpisodes = new HashMap<String, TableInfo.Column>(16);
        _columnsEpisodes.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("pubDate", new TableInfo.Column("pubDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("mp3", new TableInfo.Column("mp3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("elapsed", new TableInfo.Column("elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("listened", new TableInfo.Column("listened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("whenListened", new TableInfo.Column("whenListened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloadedFile", new TableInfo.Column("downloadedFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloadManagerRef", new TableInfo.Column("downloadManagerRef", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloadTimestamp", new TableInfo.Column("downloadTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloadedCover", new TableInfo.Column("downloadedCover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("downloadPodcastName", new TableInfo.Column("downloadPodcastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodes = new TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes);
        // TableInfo.read describes the table as it exists in the file. equals compares name,
        // columns, foreign keys and indices. A missing column, an extra column, or a different
        // type or nullability fails the check.
        final TableInfo _existingEpisodes = TableInfo.read(_db, "episodes");
        if (! _infoEpisodes.equals(_existingEpisodes)) {
          // A false result makes RoomOpenHelper refuse to open the database and report this text
          // with both schemas.
          return new RoomOpenHelper.ValidationResult(false, "episodes(com.obmebex.rmfon.retrofit.model.Episode).\n"
                  + " Expected:\n" + _infoEpisodes + "\n"
                  + " Found:\n" + _existingEpisodes);
        }
        // Six columns, with id at primary-key position 1; the podcasts table is checked only after
        // episodes has passed.
        final HashMap<String, TableInfo.Column> _columnsPodcasts = new HashMap<String, TableInfo.Column>(6);
        _columnsPodcasts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("subscriptionDate", new TableInfo.Column("subscriptionDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcasts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcasts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcasts = new TableInfo("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
        final TableInfo _existingPodcasts = TableInfo.read(_db, "podcasts");
        if (! _infoPodcasts.equals(_existingPodcasts)) {
          return new RoomOpenHelper.ValidationResult(false, "podcasts(com.obmebex.rmfon.retrofit.model.Podcast).\n"
                  + " Expected:\n" + _infoPodcasts + "\n"
                  + " Found:\n" + _existingPodcasts);
        }
        // Both tables match, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "20ce568cc8b7e431a7aa8481b38dfac9", "20ce568cc8b7e431a7aa8481b38dfac9");
    // The file name comes from the builder configuration, podcasts-database as passed by
    // AppDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory held in the configuration, with the callback above
    // attached.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of queries on episodes or podcasts are told when either table changes; there are
    // no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "episodes","podcasts");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `episodes`");
      _db.execSQL("DELETE FROM `podcasts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the type converters its implementation reports, so Room can check
    // that they were supplied.
    _typeConvertersMap.put(EpisodesDao.class, EpisodesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PodcastDao.class, PodcastDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EpisodesDao episodesDao() {
    // Lock-free fast path once the DAO exists. The second null check inside the lock stops two
    // threads that both saw null from each building one.
    if (_episodesDao != null) {
      return _episodesDao;
    } else {
      synchronized(this) {
        if(_episodesDao == null) {
          _episodesDao = new EpisodesDao_Impl(this);
        }
        return _episodesDao;
      }
    }
  }

  @Override
  public PodcastDao podcastDao() {
    // Same once-only construction as episodesDao, sharing the lock on this database.
    if (_podcastDao != null) {
      return _podcastDao;
    } else {
      synchronized(this) {
        if(_podcastDao == null) {
          _podcastDao = new PodcastDao_Impl(this);
        }
        return _podcastDao;
      }
    }
  }
}
