/*
 * Turns prepared SQLite queries into disk item objects for the abstract DiskItemDao.
 * queryPagedItems wraps a query in a paging factory whose data sources map each row to
 * PhotosliceDiskItemData, queryCount reads a single integer, and queryItemList reads every row
 * into DiskItemData at once. All three run against one RoomDatabase and take queries built
 * elsewhere. The column aliases those queries produce must therefore match the names looked up
 * here: a column that is absent does not raise an error but falls back to null, zero or false.
 */
package ru.yandex.blackwolf.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.domain.disk.DiskItemData;
import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData;

public final class FileDao extends DiskItemDao {
  /**
   * The database every query here runs on; it is also passed to each paging source so Room can
   * track table changes for invalidation.
   */
  private final RoomDatabase database;

  public FileDao(RoomDatabase database) {
    this.database = database;
  }

  /**
   * Returns a factory rather than a list because the paging library asks it for a new data source
   * after the old one is invalidated; each source runs the same query object.
   */
  @Override
  protected androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData> queryPagedItems(
      final androidx.sqlite.db.SupportSQLiteQuery query) {
    return new androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData>() {
      @Override
      public androidx.paging.DataSource<Integer, PhotosliceDiskItemData> create() {
        // Delegates so that each create call builds a fresh LimitOffsetDataSource instead of
        // reusing an invalidated one.
        return createDataSource();
      }

      public androidx.room.paging.LimitOffsetDataSource<PhotosliceDiskItemData> createDataSource(
          ) {
        // The false argument stops Room from wrapping the count and page reads in one transaction.
        // The table array names MediaItems as the table whose writes invalidate this source.
        return new androidx.room.paging.LimitOffsetDataSource<PhotosliceDiskItemData>(database, query, false, new String[]{"MediaItems"}) {
          @Override
          protected List<PhotosliceDiskItemData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "id");
            final int _cursorIndexOfDiskItemId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "diskItemId");
            final int _cursorIndexOfMediaStoreId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "mediaStoreId");
            final int _cursorIndexOfPhotosliceTime = androidx.room.util.CursorUtil.getColumnIndex(cursor, "photosliceTime");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(cursor, "mimeType");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndex(cursor, "duration");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndex(cursor, "syncStatus");
            final int _cursorIndexOfServerETag = androidx.room.util.CursorUtil.getColumnIndex(cursor, "serverETag");
            final int _cursorIndexOfServerPath = androidx.room.util.CursorUtil.getColumnIndex(cursor, "serverPath");
            final int _cursorIndexOfDir = androidx.room.util.CursorUtil.getColumnIndex(cursor, "isDir");
            final int _cursorIndexOfLastModified = androidx.room.util.CursorUtil.getColumnIndex(cursor, "lastModified");
            final int _cursorIndexOfReadOnly = androidx.room.util.CursorUtil.getColumnIndex(cursor, "readOnly");
            final int _cursorIndexOfMpfsFileId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "mpfsFileId");
            final int _cursorIndexOfHasThumbnail = androidx.room.util.CursorUtil.getColumnIndex(cursor, "hasThumbnail");
            final int _cursorIndexOfAspectRatio = androidx.room.util.CursorUtil.getColumnIndex(cursor, "aspectRatio");
            final int _cursorIndexOfMediaType = androidx.room.util.CursorUtil.getColumnIndex(cursor, "mediaType");
            final int _cursorIndexOfDisplayName = androidx.room.util.CursorUtil.getColumnIndex(cursor, "displayName");
            final int _cursorIndexOfOffline = androidx.room.util.CursorUtil.getColumnIndex(cursor, "offline");
            final int _cursorIndexOfETagLocal = androidx.room.util.CursorUtil.getColumnIndex(cursor, "eTagLocal");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndex(cursor, "size");
            final int _cursorIndexOfShared = androidx.room.util.CursorUtil.getColumnIndex(cursor, "shared");
            final int _cursorIndexOfPublicUrl = androidx.room.util.CursorUtil.getColumnIndex(cursor, "publicUrl");
            // Sized to the page's row count, so the list does not grow while rows are added.
            final List<PhotosliceDiskItemData> _result = new ArrayList<PhotosliceDiskItemData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PhotosliceDiskItemData _item;
              final Long _tmpId;
              // Nullable Long fields treat a missing column and an SQL NULL alike, as null; a row
              // whose id is NULL becomes id null instead of 0.
              if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              final Long _tmpDiskItemId;
              if (_cursorIndexOfDiskItemId == -1 || cursor.isNull(_cursorIndexOfDiskItemId)) {
                _tmpDiskItemId = null;
              } else {
                _tmpDiskItemId = cursor.getLong(_cursorIndexOfDiskItemId);
              }
              final Long _tmpMediaStoreId;
              if (_cursorIndexOfMediaStoreId == -1 || cursor.isNull(_cursorIndexOfMediaStoreId)) {
                _tmpMediaStoreId = null;
              } else {
                _tmpMediaStoreId = cursor.getLong(_cursorIndexOfMediaStoreId);
              }
              // Primitive fields check only for a missing column, which gives 0; a present column
              // is read directly with getLong.
              final long _tmpPhotosliceTime;
              if (_cursorIndexOfPhotosliceTime == -1) {
                _tmpPhotosliceTime = 0;
              } else {
                _tmpPhotosliceTime = cursor.getLong(_cursorIndexOfPhotosliceTime);
              }
              // String fields also check only for a missing column; a present column is read with
              // getString whatever it holds.
              final String _tmpMimeType;
              if (_cursorIndexOfMimeType == -1) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
              }
              final Long _tmpDuration;
              if (_cursorIndexOfDuration == -1 || cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              }
              final int _tmpSyncStatus;
              if (_cursorIndexOfSyncStatus == -1) {
                _tmpSyncStatus = 0;
              } else {
                _tmpSyncStatus = cursor.getInt(_cursorIndexOfSyncStatus);
              }
              final String _tmpServerETag;
              if (_cursorIndexOfServerETag == -1) {
                _tmpServerETag = null;
              } else {
                _tmpServerETag = cursor.getString(_cursorIndexOfServerETag);
              }
              final String _tmpServerPath;
              if (_cursorIndexOfServerPath == -1) {
                _tmpServerPath = null;
              } else {
                _tmpServerPath = cursor.getString(_cursorIndexOfServerPath);
              }
              // SQLite has no boolean type, so flags are stored as integers and any non-zero value
              // counts as true: 1 gives true, while 0 or a missing isDir column gives false.
              final boolean _tmpIsDir;
              final int _tmp;
              if (_cursorIndexOfDir == -1) {
                _tmp = 0;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfDir);
              }
              _tmpIsDir = _tmp != 0;
              final long _tmpLastModified;
              if (_cursorIndexOfLastModified == -1) {
                _tmpLastModified = 0;
              } else {
                _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
              }
              final boolean _tmpReadOnly;
              final int _tmp_1;
              if (_cursorIndexOfReadOnly == -1) {
                _tmp_1 = 0;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfReadOnly);
              }
              _tmpReadOnly = _tmp_1 != 0;
              final String _tmpMpfsFileId;
              if (_cursorIndexOfMpfsFileId == -1) {
                _tmpMpfsFileId = null;
              } else {
                _tmpMpfsFileId = cursor.getString(_cursorIndexOfMpfsFileId);
              }
              // Same rule as the other flags, written with the integer read inside the else
              // branch: a missing column gives false, a non-zero value gives true.
              final boolean _tmpHasThumbnail;
              if (_cursorIndexOfHasThumbnail == -1) {
                _tmpHasThumbnail = false;
              } else {
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfHasThumbnail);
                _tmpHasThumbnail = _tmp_2 != 0;
              }
              final int _tmpAspectRatio;
              if (_cursorIndexOfAspectRatio == -1) {
                _tmpAspectRatio = 0;
              } else {
                _tmpAspectRatio = cursor.getInt(_cursorIndexOfAspectRatio);
              }
              final String _tmpMediaType;
              if (_cursorIndexOfMediaType == -1) {
                _tmpMediaType = null;
              } else {
                _tmpMediaType = cursor.getString(_cursorIndexOfMediaType);
              }
              final String _tmpDisplayName;
              if (_cursorIndexOfDisplayName == -1) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
              }
              // offline stays the raw integer from the column; it is not reduced to a flag.
              final int _tmpOffline;
              if (_cursorIndexOfOffline == -1) {
                _tmpOffline = 0;
              } else {
                _tmpOffline = cursor.getInt(_cursorIndexOfOffline);
              }
              final String _tmpETagLocal;
              if (_cursorIndexOfETagLocal == -1) {
                _tmpETagLocal = null;
              } else {
                _tmpETagLocal = cursor.getString(_cursorIndexOfETagLocal);
              }
              final long _tmpSize;
              if (_cursorIndexOfSize == -1) {
                _tmpSize = 0;
              } else {
                _tmpSize = cursor.getLong(_cursorIndexOfSize);
              }
              final boolean _tmpShared;
              if (_cursorIndexOfShared == -1) {
                _tmpShared = false;
              } else {
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfShared);
                _tmpShared = _tmp_3 != 0;
              }
              final String _tmpPublicUrl;
              if (_cursorIndexOfPublicUrl == -1) {
                _tmpPublicUrl = null;
              } else {
                _tmpPublicUrl = cursor.getString(_cursorIndexOfPublicUrl);
              }
              // The arguments are positional and must follow the PhotosliceDiskItemData
              // constructor order exactly. Many are Strings or longs, so a swap between two of the
              // same type would still compile and would silently put data in the wrong field.
              _item = new PhotosliceDiskItemData(_tmpId,_tmpDiskItemId,_tmpMediaStoreId,_tmpPhotosliceTime,_tmpMimeType,_tmpDuration,_tmpSyncStatus,_tmpServerETag,_tmpServerPath,_tmpIsDir,_tmpLastModified,_tmpReadOnly,_tmpMpfsFileId,_tmpHasThumbnail,_tmpAspectRatio,_tmpMediaType,_tmpDisplayName,_tmpOffline,_tmpETagLocal,_tmpSize,_tmpShared,_tmpPublicUrl);
              _result.add(_item);
            }
            // Room turns this list into the page the paging library receives; its size equals the
            // number of rows the cursor returned.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the integer in the first column of the first row, or 0 when the query returns no rows;
   * any other columns or rows are ignored.
   */
  @Override
  protected int queryCount(androidx.sqlite.db.SupportSQLiteQuery query) {
    // Room check that this blocking query is not run inside a suspending (coroutine) transaction
    // on the calling thread.
    database.assertNotSuspendingTransaction();
    int _result;
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false);
    // The finally block closes the cursor even if moveToFirst or getInt throws, so no cursor is
    // left open on failure.
    try {
      if (_cursor.moveToFirst()) {
        // Reads by position, not by name, so the count must be the query's first column.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  /**
   * Reads all rows at once and maps each to DiskItemData. Unlike the paged mapping, it reads path,
   * eTag and eTime and has no row ids, media-store id, duration or sync status, so it expects
   * queries with those aliases.
   */
  @Override
  protected List<DiskItemData> queryItemList(androidx.sqlite.db.SupportSQLiteQuery query) {
    // Same blocking-call check as in queryCount; this method also runs its query on the calling
    // thread.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false);
    try {
      // Each index is -1 when the query lacks that alias; the matching field then falls back to
      // null, 0 or false without an error.
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfDisplayName = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "displayName");
      final int _cursorIndexOfLastModified = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "lastModified");
      final int _cursorIndexOfDir = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "isDir");
      final int _cursorIndexOfMpfsFileId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mpfsFileId");
      final int _cursorIndexOfHasThumbnail = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "hasThumbnail");
      final int _cursorIndexOfAspectRatio = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "aspectRatio");
      final int _cursorIndexOfMediaType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mediaType");
      final int _cursorIndexOfReadOnly = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "readOnly");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mimeType");
      final int _cursorIndexOfOffline = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "offline");
      final int _cursorIndexOfETag = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "eTag");
      final int _cursorIndexOfShared = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "shared");
      final int _cursorIndexOfPublicUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "publicUrl");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "size");
      final int _cursorIndexOfETime = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "eTime");
      final int _cursorIndexOfETagLocal = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "eTagLocal");
      final List<DiskItemData> _result = new ArrayList<DiskItemData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DiskItemData _item;
        final String _tmpPath;
        // String fields check only for a missing column; a present column is read with getString
        // as it is.
        if (_cursorIndexOfPath == -1) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpDisplayName;
        if (_cursorIndexOfDisplayName == -1) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final long _tmpLastModified;
        if (_cursorIndexOfLastModified == -1) {
          _tmpLastModified = 0;
        } else {
          _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        }
        final boolean _tmpIsDir;
        final int _tmp;
        if (_cursorIndexOfDir == -1) {
          _tmp = 0;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDir);
        }
        // A non-zero integer means true; a missing column gives 0 and so false.
        _tmpIsDir = _tmp != 0;
        final String _tmpMpfsFileId;
        if (_cursorIndexOfMpfsFileId == -1) {
          _tmpMpfsFileId = null;
        } else {
          _tmpMpfsFileId = _cursor.getString(_cursorIndexOfMpfsFileId);
        }
        // Flags follow one rule: a missing column gives false, a non-zero value gives true.
        final boolean _tmpHasThumbnail;
        if (_cursorIndexOfHasThumbnail == -1) {
          _tmpHasThumbnail = false;
        } else {
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasThumbnail);
          _tmpHasThumbnail = _tmp_1 != 0;
        }
        final int _tmpAspectRatio;
        if (_cursorIndexOfAspectRatio == -1) {
          _tmpAspectRatio = 0;
        } else {
          _tmpAspectRatio = _cursor.getInt(_cursorIndexOfAspectRatio);
        }
        final String _tmpMediaType;
        if (_cursorIndexOfMediaType == -1) {
          _tmpMediaType = null;
        } else {
          _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        }
        final boolean _tmpReadOnly;
        final int _tmp_2;
        if (_cursorIndexOfReadOnly == -1) {
          _tmp_2 = 0;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfReadOnly);
        }
        _tmpReadOnly = _tmp_2 != 0;
        final String _tmpMimeType;
        if (_cursorIndexOfMimeType == -1) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        // offline is kept as the raw integer, as in the paged mapping.
        final int _tmpOffline;
        if (_cursorIndexOfOffline == -1) {
          _tmpOffline = 0;
        } else {
          _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
        }
        final String _tmpETag;
        if (_cursorIndexOfETag == -1) {
          _tmpETag = null;
        } else {
          _tmpETag = _cursor.getString(_cursorIndexOfETag);
        }
        final boolean _tmpShared;
        if (_cursorIndexOfShared == -1) {
          _tmpShared = false;
        } else {
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
          _tmpShared = _tmp_3 != 0;
        }
        final String _tmpPublicUrl;
        if (_cursorIndexOfPublicUrl == -1) {
          _tmpPublicUrl = null;
        } else {
          _tmpPublicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        }
        final long _tmpSize;
        if (_cursorIndexOfSize == -1) {
          _tmpSize = 0;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        // eTime is a long that defaults to 0 when the query has no such alias.
        final long _tmpETime;
        if (_cursorIndexOfETime == -1) {
          _tmpETime = 0;
        } else {
          _tmpETime = _cursor.getLong(_cursorIndexOfETime);
        }
        final String _tmpETagLocal;
        if (_cursorIndexOfETagLocal == -1) {
          _tmpETagLocal = null;
        } else {
          _tmpETagLocal = _cursor.getString(_cursorIndexOfETagLocal);
        }
        // Positional arguments must follow the DiskItemData constructor order; adjacent String or
        // long values could be swapped without a compile error.
        _item = new DiskItemData(_tmpPath,_tmpDisplayName,_tmpLastModified,_tmpIsDir,_tmpMpfsFileId,_tmpHasThumbnail,_tmpAspectRatio,_tmpMediaType,_tmpReadOnly,_tmpMimeType,_tmpOffline,_tmpETag,_tmpShared,_tmpPublicUrl,_tmpSize,_tmpETime,_tmpETagLocal);
        _result.add(_item);
      }
      // The list is returned before the finally block runs, and the finally block still closes the
      // cursor; the list holds only the copied values, not the cursor.
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
