/*
 * Implements FeedBlockDao's queryItems by turning each block query into a paging factory whose
 * data sources read PhotosliceDiskItemData rows from the shared RoomDatabase. The row mapping
 * looks up the aliases that getBlockItems and getBlockItemsWithMedia both produce, so either query
 * can be paged through it. For getBlockItems, the unaliased null columns match no name looked up
 * here, so mediaStoreId and duration come out null. Apart from the transaction flag passed to the
 * data source, the mapping follows the same rules as the paged mapping in FileDao.
 */
package ru.yandex.blackwolf.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData;

public final class MediaItemBlockDao extends FeedBlockDao {
  /**
   * The database every block query runs on; also handed to each paging source for invalidation
   * tracking.
   */
  private final RoomDatabase database;

  public MediaItemBlockDao(RoomDatabase database) {
    this.database = database;
  }

  @Override
  protected androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData> queryItems(
      final androidx.sqlite.db.SupportSQLiteQuery query) {
    // Built as a factory so the paging library can get a new data source each time the previous
    // one is invalidated; every source runs the same query.
    return new androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData>() {
      @Override
      public androidx.paging.DataSource<Integer, PhotosliceDiskItemData> create() {
        return createDataSource();
      }

      public androidx.room.paging.LimitOffsetDataSource<PhotosliceDiskItemData> createDataSource(
          ) {
        // true makes Room read the row count and each page inside a transaction, so the total and
        // the rows come from one state of the database. MediaItems, the table joined in
        // getBlockItemsWithMedia, is the table whose writes invalidate the source.
        return new androidx.room.paging.LimitOffsetDataSource<PhotosliceDiskItemData>(database, query, true, new String[]{"MediaItems"}) {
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
            final List<PhotosliceDiskItemData> _result = new ArrayList<PhotosliceDiskItemData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PhotosliceDiskItemData _item;
              final Long _tmpId;
              // When the LEFT JOIN finds no MediaItems row with the same ETag, id, mediaStoreId
              // and duration arrive as SQL NULL and become null here; getBlockItems always gives
              // null id.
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
              // A missing column gives 0; a present column is read as is.
              final long _tmpPhotosliceTime;
              if (_cursorIndexOfPhotosliceTime == -1) {
                _tmpPhotosliceTime = 0;
              } else {
                _tmpPhotosliceTime = cursor.getLong(_cursorIndexOfPhotosliceTime);
              }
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
              // Both block queries supply syncStatus, with 6 as the fallback, so the 0 default
              // here applies only to a query without that alias.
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
              // serverPath is already joined in SQL from PARENT, '/' and NAME, so it is read as
              // one string.
              final String _tmpServerPath;
              if (_cursorIndexOfServerPath == -1) {
                _tmpServerPath = null;
              } else {
                _tmpServerPath = cursor.getString(_cursorIndexOfServerPath);
              }
              // SQLite stores flags as integers: a non-zero value is true, and 0 or a missing
              // column is false.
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
              // Same flag rule, with the read inside the else branch: a missing column gives
              // false.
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
              // offline is kept as the raw integer, not reduced to a flag.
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
              // Positional arguments must follow the PhotosliceDiskItemData constructor order;
              // several share a type, so a swap would still compile.
              _item = new PhotosliceDiskItemData(_tmpId,_tmpDiskItemId,_tmpMediaStoreId,_tmpPhotosliceTime,_tmpMimeType,_tmpDuration,_tmpSyncStatus,_tmpServerETag,_tmpServerPath,_tmpIsDir,_tmpLastModified,_tmpReadOnly,_tmpMpfsFileId,_tmpHasThumbnail,_tmpAspectRatio,_tmpMediaType,_tmpDisplayName,_tmpOffline,_tmpETagLocal,_tmpSize,_tmpShared,_tmpPublicUrl);
              _result.add(_item);
            }
            // One entry per cursor row, in the query's ORDER BY order, which the paging offsets
            // rely on.
            return _result;
          }
        };
      }
    };
  }
}
