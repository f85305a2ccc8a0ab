/*
 * Concrete Room database for RoomDiskDatabase. It defines the SQLite schema of five tables, checks
 * that schema after migrations, wipes it on demand and hands out lazily created DAOs. Room calls
 * createOpenHelper, whose delegate creates or drops the tables and validates each one after a
 * migration. On open, the delegate stores the connection and starts the invalidation tracker
 * before any registered callbacks run. The invalidation tracker lists the same five tables. Each
 * DAO getter builds its implementation at most once per database object and shares it across
 * threads.
 */
package ru.yandex.blackwolf.data;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.blackwolf.feed.data.FeedDao;
import ru.yandex.blackwolf.feed.data.FeedDaoImpl;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.MediaDao;
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao;
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDaoImpl;
import ru.yandex.blackwolf.gallery.data.database.MediaHeaderDaoImpl;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public final class RoomDiskDatabase_Impl extends RoomDiskDatabase {
  /**
   * DAO instances are created on first request by the matching getter. volatile makes a fully
   * built instance visible to threads that read the field without taking the lock.
   */
  private volatile MediaItemDao mediaItemDao;

  private volatile GalleryDao mediaHeaderDao;

  private volatile MediaDownloadDao mediaDownloadDao;

  private volatile FeedDao feedDao;

  private volatile FeedBlockDao previewDao;

  private volatile DiskItemDao syncStatusDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The delegate is given schema version 52, which Room compares with the version stored in the
    // file to choose between creating and migrating. Room checks the hash stored in
    // room_master_table against the two strings passed after the delegate. The first of those
    // strings is the same value createAllTables writes.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(52) {
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped; room_master_table is left in place. IF EXISTS
        // lets this run on a file where some tables were never created. SQLite removes each
        // table's indices along with it.
        _db.execSQL("DROP TABLE IF EXISTS `MediaHeaders`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaItems`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaDownloads`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaHashes`");
        _db.execSQL("DROP TABLE IF EXISTS `Previews`");
      }

      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column order, types and NOT NULL flags here must stay in step with the expected
        // TableInfo in validateMigration, or a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaHeaders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `albumId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `count` INTEGER NOT NULL, `images` INTEGER NOT NULL, `videos` INTEGER NOT NULL)");
        // The unique index allows at most one MediaHeaders row per (albumId, endTime) pair. A
        // second insert with the same pair violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX `index_MediaHeaders_albumId_endTime` ON `MediaHeaders` (`albumId`, `endTime`)");
        // In MediaItems, photosliceTime, md5, serverETag, uploadTime, uploadPath, downloadETag,
        // rescanAskedAt, beauty and sha256 may be null. Every other column is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL, `mediaStoreId` INTEGER NOT NULL, `eTime` INTEGER NOT NULL, `photosliceTime` INTEGER, `bucketId` TEXT NOT NULL, `albumsMask` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `duration` INTEGER NOT NULL, `mTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `md5` TEXT, `syncStatus` INTEGER NOT NULL, `serverETag` TEXT, `uploadTime` INTEGER, `uploadPath` TEXT, `downloadETag` TEXT, `rescanAskedAt` INTEGER, `beauty` REAL, `sha256` TEXT)");
        // These indices are not unique. A composite index serves lookups on its leading column:
        // for example, index_MediaItems_md5_photosliceTime helps queries filtering by md5 and
        // ordering by photosliceTime.
        _db.execSQL("CREATE  INDEX `index_MediaItems_bucketId_eTime` ON `MediaItems` (`bucketId`, `eTime`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_photosliceTime_mediaStoreId` ON `MediaItems` (`photosliceTime`, `mediaStoreId`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_eTime_mediaStoreId` ON `MediaItems` (`eTime`, `mediaStoreId`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_md5_photosliceTime` ON `MediaItems` (`md5`, `photosliceTime`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_path` ON `MediaItems` (`path`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_serverETag` ON `MediaItems` (`serverETag`)");
        _db.execSQL("CREATE  INDEX `index_MediaItems_syncStatus` ON `MediaItems` (`syncStatus`)");
        // MediaDownloads and MediaHashes are keyed by the text path, so each path has at most one
        // row in each table. Neither table has an autoincrement id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaDownloads` (`path` TEXT NOT NULL, `photosliceTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `eTag` TEXT, `albumsMask` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaHashes` (`path` TEXT NOT NULL, `mTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `md5` TEXT NOT NULL, `sha256` TEXT NOT NULL, PRIMARY KEY(`path`))");
        // Previews lets both eTag and mediaStoreId be null. Its two indices cover lookups by eTag
        // and type, or by mediaStoreId, mimeType and type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Previews` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `eTag` TEXT, `mediaStoreId` INTEGER, `mimeType` TEXT NOT NULL, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_Previews_eTag_type` ON `Previews` (`eTag`, `type`)");
        _db.execSQL("CREATE  INDEX `index_Previews_mediaStoreId_mimeType_type` ON `Previews` (`mediaStoreId`, `mimeType`, `type`)");
        // room_master_table holds one fixed row carrying the identity hash. INSERT OR REPLACE
        // overwrites that row instead of adding a duplicate if createAllTables runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '570bec100de92fce24f88a4f0440c2af')");
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker initialised before callbacks run, so a callback
        // that uses this database finds it wired up.
        RoomDiskDatabase_Impl.this.mDatabase = _db;
        RoomDiskDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks is null when no callbacks were registered. Otherwise each callback is run in
        // list order.
        if (RoomDiskDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDiskDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDatabase.Callback _callback = RoomDiskDatabase_Impl.this.mCallbacks.get(_i);
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // onCreate only forwards to the callbacks; the tables themselves are made by
        // createAllTables.
        if (RoomDiskDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDiskDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDatabase.Callback _callback = RoomDiskDatabase_Impl.this.mCallbacks.get(_i);
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each table check builds the expected columns, foreign keys and indices, then reads the
        // real shape from the file with TableInfo.read. On the first mismatch it throws
        // IllegalStateException carrying both descriptions, and later tables go unchecked. Tables
        // are checked in this order: MediaHeaders, MediaItems, MediaDownloads, MediaHashes,
        // Previews.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaHeaders = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        // Column arguments are name, SQL type, NOT NULL flag and primary key position, where 0
        // means not part of the key. id is therefore nullable with position 1, matching the DDL
        // above, which gives it no NOT NULL.
        _columnsMediaHeaders.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMediaHeaders.put("albumId", new androidx.room.util.TableInfo.Column("albumId", "TEXT", true, 0));
        _columnsMediaHeaders.put("startTime", new androidx.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsMediaHeaders.put("endTime", new androidx.room.util.TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsMediaHeaders.put("count", new androidx.room.util.TableInfo.Column("count", "INTEGER", true, 0));
        _columnsMediaHeaders.put("images", new androidx.room.util.TableInfo.Column("images", "INTEGER", true, 0));
        _columnsMediaHeaders.put("videos", new androidx.room.util.TableInfo.Column("videos", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaHeaders = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaHeaders = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // true marks the index unique, matching CREATE UNIQUE INDEX in createAllTables.
        _indicesMediaHeaders.add(new androidx.room.util.TableInfo.Index("index_MediaHeaders_albumId_endTime", true, Arrays.asList("albumId", "endTime")));
        final androidx.room.util.TableInfo _infoMediaHeaders = new androidx.room.util.TableInfo("MediaHeaders", _columnsMediaHeaders, _foreignKeysMediaHeaders, _indicesMediaHeaders);
        final androidx.room.util.TableInfo _existingMediaHeaders = androidx.room.util.TableInfo.read(_db, "MediaHeaders");
        if (! _infoMediaHeaders.equals(_existingMediaHeaders)) {
          throw new IllegalStateException("Migration didn't properly handle MediaHeaders(ru.yandex.blackwolf.gallery.data.database.Header).\n"
                  + " Expected:\n" + _infoMediaHeaders + "\n"
                  + " Found:\n" + _existingMediaHeaders);
        }
        // Capacity 20 matches the twenty MediaItems columns. A column added to the CREATE
        // statement must also be added here, or validation fails after migration.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaItems = new HashMap<String, androidx.room.util.TableInfo.Column>(20);
        _columnsMediaItems.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMediaItems.put("path", new androidx.room.util.TableInfo.Column("path", "TEXT", true, 0));
        _columnsMediaItems.put("mediaStoreId", new androidx.room.util.TableInfo.Column("mediaStoreId", "INTEGER", true, 0));
        _columnsMediaItems.put("eTime", new androidx.room.util.TableInfo.Column("eTime", "INTEGER", true, 0));
        _columnsMediaItems.put("photosliceTime", new androidx.room.util.TableInfo.Column("photosliceTime", "INTEGER", false, 0));
        _columnsMediaItems.put("bucketId", new androidx.room.util.TableInfo.Column("bucketId", "TEXT", true, 0));
        _columnsMediaItems.put("albumsMask", new androidx.room.util.TableInfo.Column("albumsMask", "INTEGER", true, 0));
        _columnsMediaItems.put("mimeType", new androidx.room.util.TableInfo.Column("mimeType", "TEXT", true, 0));
        _columnsMediaItems.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsMediaItems.put("mTime", new androidx.room.util.TableInfo.Column("mTime", "INTEGER", true, 0));
        _columnsMediaItems.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", true, 0));
        _columnsMediaItems.put("md5", new androidx.room.util.TableInfo.Column("md5", "TEXT", false, 0));
        _columnsMediaItems.put("syncStatus", new androidx.room.util.TableInfo.Column("syncStatus", "INTEGER", true, 0));
        _columnsMediaItems.put("serverETag", new androidx.room.util.TableInfo.Column("serverETag", "TEXT", false, 0));
        _columnsMediaItems.put("uploadTime", new androidx.room.util.TableInfo.Column("uploadTime", "INTEGER", false, 0));
        _columnsMediaItems.put("uploadPath", new androidx.room.util.TableInfo.Column("uploadPath", "TEXT", false, 0));
        _columnsMediaItems.put("downloadETag", new androidx.room.util.TableInfo.Column("downloadETag", "TEXT", false, 0));
        _columnsMediaItems.put("rescanAskedAt", new androidx.room.util.TableInfo.Column("rescanAskedAt", "INTEGER", false, 0));
        _columnsMediaItems.put("beauty", new androidx.room.util.TableInfo.Column("beauty", "REAL", false, 0));
        _columnsMediaItems.put("sha256", new androidx.room.util.TableInfo.Column("sha256", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaItems = new HashSet<androidx.room.util.TableInfo.Index>(7);
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_bucketId_eTime", false, Arrays.asList("bucketId", "eTime")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_photosliceTime_mediaStoreId", false, Arrays.asList("photosliceTime", "mediaStoreId")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_eTime_mediaStoreId", false, Arrays.asList("eTime", "mediaStoreId")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_md5_photosliceTime", false, Arrays.asList("md5", "photosliceTime")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_path", false, Arrays.asList("path")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_serverETag", false, Arrays.asList("serverETag")));
        _indicesMediaItems.add(new androidx.room.util.TableInfo.Index("index_MediaItems_syncStatus", false, Arrays.asList("syncStatus")));
        final androidx.room.util.TableInfo _infoMediaItems = new androidx.room.util.TableInfo("MediaItems", _columnsMediaItems, _foreignKeysMediaItems, _indicesMediaItems);
        final androidx.room.util.TableInfo _existingMediaItems = androidx.room.util.TableInfo.read(_db, "MediaItems");
        if (! _infoMediaItems.equals(_existingMediaItems)) {
          throw new IllegalStateException("Migration didn't properly handle MediaItems(ru.yandex.blackwolf.gallery.data.database.MediaItemModel).\n"
                  + " Expected:\n" + _infoMediaItems + "\n"
                  + " Found:\n" + _existingMediaItems);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaDownloads = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // path is NOT NULL and is the primary key at position 1, mirroring PRIMARY KEY(`path`).
        // The expected index set for this table is empty.
        _columnsMediaDownloads.put("path", new androidx.room.util.TableInfo.Column("path", "TEXT", true, 1));
        _columnsMediaDownloads.put("photosliceTime", new androidx.room.util.TableInfo.Column("photosliceTime", "INTEGER", true, 0));
        _columnsMediaDownloads.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", true, 0));
        _columnsMediaDownloads.put("eTag", new androidx.room.util.TableInfo.Column("eTag", "TEXT", false, 0));
        _columnsMediaDownloads.put("albumsMask", new androidx.room.util.TableInfo.Column("albumsMask", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaDownloads = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaDownloads = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMediaDownloads = new androidx.room.util.TableInfo("MediaDownloads", _columnsMediaDownloads, _foreignKeysMediaDownloads, _indicesMediaDownloads);
        final androidx.room.util.TableInfo _existingMediaDownloads = androidx.room.util.TableInfo.read(_db, "MediaDownloads");
        if (! _infoMediaDownloads.equals(_existingMediaDownloads)) {
          throw new IllegalStateException("Migration didn't properly handle MediaDownloads(ru.yandex.blackwolf.gallery.data.database.MediaDownload).\n"
                  + " Expected:\n" + _infoMediaDownloads + "\n"
                  + " Found:\n" + _existingMediaDownloads);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMediaHashes = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsMediaHashes.put("path", new androidx.room.util.TableInfo.Column("path", "TEXT", true, 1));
        _columnsMediaHashes.put("mTime", new androidx.room.util.TableInfo.Column("mTime", "INTEGER", true, 0));
        _columnsMediaHashes.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", true, 0));
        _columnsMediaHashes.put("md5", new androidx.room.util.TableInfo.Column("md5", "TEXT", true, 0));
        _columnsMediaHashes.put("sha256", new androidx.room.util.TableInfo.Column("sha256", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMediaHashes = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMediaHashes = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMediaHashes = new androidx.room.util.TableInfo("MediaHashes", _columnsMediaHashes, _foreignKeysMediaHashes, _indicesMediaHashes);
        final androidx.room.util.TableInfo _existingMediaHashes = androidx.room.util.TableInfo.read(_db, "MediaHashes");
        if (! _infoMediaHashes.equals(_existingMediaHashes)) {
          throw new IllegalStateException("Migration didn't properly handle MediaHashes(ru.yandex.blackwolf.gallery.data.database.MediaHashes).\n"
                  + " Expected:\n" + _infoMediaHashes + "\n"
                  + " Found:\n" + _existingMediaHashes);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPreviews = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsPreviews.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPreviews.put("eTag", new androidx.room.util.TableInfo.Column("eTag", "TEXT", false, 0));
        _columnsPreviews.put("mediaStoreId", new androidx.room.util.TableInfo.Column("mediaStoreId", "INTEGER", false, 0));
        _columnsPreviews.put("mimeType", new androidx.room.util.TableInfo.Column("mimeType", "TEXT", true, 0));
        _columnsPreviews.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPreviews = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPreviews = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesPreviews.add(new androidx.room.util.TableInfo.Index("index_Previews_eTag_type", false, Arrays.asList("eTag", "type")));
        _indicesPreviews.add(new androidx.room.util.TableInfo.Index("index_Previews_mediaStoreId_mimeType_type", false, Arrays.asList("mediaStoreId", "mimeType", "type")));
        final androidx.room.util.TableInfo _infoPreviews = new androidx.room.util.TableInfo("Previews", _columnsPreviews, _foreignKeysPreviews, _indicesPreviews);
        final androidx.room.util.TableInfo _existingPreviews = androidx.room.util.TableInfo.read(_db, "Previews");
        if (! _infoPreviews.equals(_existingPreviews)) {
          throw new IllegalStateException("Migration didn't properly handle Previews(ru.yandex.blackwolf.gallery.data.database.DownloadedPreview).\n"
                  + " Expected:\n" + _infoPreviews + "\n"
                  + " Found:\n" + _existingPreviews);
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops FTS content-sync triggers before migrations run. No FTS tables appear in this
        // schema.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }
    }, "570bec100de92fce24f88a4f0440c2af", "df59901d9095aefd97fd24f097b352c4");
    // The open helper is built from the caller's configuration, which supplies the context and
    // database name. Its sqliteOpenHelperFactory decides the concrete SQLite helper, and
    // _openCallback handles create, migrate and open.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk I/O, so assertNotMainThread rejects a main-thread call
    // unless the database allows main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MediaHeaders`");
      _db.execSQL("DELETE FROM `MediaItems`");
      _db.execSQL("DELETE FROM `MediaDownloads`");
      _db.execSQL("DELETE FROM `MediaHashes`");
      _db.execSQL("DELETE FROM `Previews`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit or rollback, a full WAL checkpoint writes the log back into the main
      // file, and VACUUM then compacts the file. VACUUM cannot run inside a transaction, so it is
      // skipped while an outer transaction is still open on this connection. These steps also run
      // after a failed DELETE, and that exception still propagates.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the five entity tables
    // are watched for changes. A table added to the schema must also be listed here, or writes to
    // it notify no observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "MediaHeaders","MediaItems","MediaDownloads","MediaHashes","Previews");
  }

  @Override
  public MediaItemDao mediaItemDao() {
    // This is double-checked locking. The unlocked read is the fast path once the DAO exists. The
    // second null check under the lock stops two threads that both passed the first check from
    // each building a MediaDao. Every getter below follows the same pattern and locks on this
    // database object.
    if (mediaItemDao != null) {
      return mediaItemDao;
    } else {
      synchronized(this) {
        if(mediaItemDao == null) {
          mediaItemDao = new MediaDao(this);
        }
        return mediaItemDao;
      }
    }
  }

  @Override
  public GalleryDao mediaHeaderDao() {
    if (mediaHeaderDao != null) {
      return mediaHeaderDao;
    } else {
      synchronized(this) {
        if(mediaHeaderDao == null) {
          mediaHeaderDao = new MediaHeaderDaoImpl(this);
        }
        return mediaHeaderDao;
      }
    }
  }

  @Override
  public MediaDownloadDao mediaDownloadDao() {
    if (mediaDownloadDao != null) {
      return mediaDownloadDao;
    } else {
      synchronized(this) {
        if(mediaDownloadDao == null) {
          mediaDownloadDao = new MediaDownloadDaoImpl(this);
        }
        return mediaDownloadDao;
      }
    }
  }

  @Override
  public FeedDao feedDao() {
    if (feedDao != null) {
      return feedDao;
    } else {
      synchronized(this) {
        if(feedDao == null) {
          feedDao = new FeedDaoImpl(this);
        }
        return feedDao;
      }
    }
  }

  @Override
  public FeedBlockDao previewDao() {
    if (previewDao != null) {
      return previewDao;
    } else {
      synchronized(this) {
        if(previewDao == null) {
          // previewDao is served by MediaItemBlockDao, and syncStatusDao below by FileDao. Callers
          // only see the FeedBlockDao and DiskItemDao types.
          previewDao = new MediaItemBlockDao(this);
        }
        return previewDao;
      }
    }
  }

  @Override
  public DiskItemDao syncStatusDao() {
    if (syncStatusDao != null) {
      return syncStatusDao;
    } else {
      synchronized(this) {
        if(syncStatusDao == null) {
          syncStatusDao = new FileDao(this);
        }
        return syncStatusDao;
      }
    }
  }
}
