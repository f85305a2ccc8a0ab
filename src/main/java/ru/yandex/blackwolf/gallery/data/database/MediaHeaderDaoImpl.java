/*
 * Turns the results of caller-built SQL queries into the gallery's row objects. Every method takes
 * a SupportSQLiteQuery and checks that it is not inside a suspending transaction. It then runs the
 * query through Room's DBUtil on the one RoomDatabase, reads columns by name or by position, and
 * closes the cursor in finally, whether reading succeeds or throws. List methods return one
 * element per row, and an empty list when there are no rows. Single-result methods read only the
 * first row and return null (countItems returns 0) when there is none. The three converter fields
 * are the only other state.
 */
package ru.yandex.blackwolf.gallery.data.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.model.AlbumSet;
import ru.yandex.blackwolf.model.GeoAlbumId;

/**
 * Implements GalleryDao's raw-query methods. The SQL text and its column aliases come from the
 * caller, so the column names each method reads are its contract with that SQL.
 */
public final class MediaHeaderDaoImpl extends GalleryDao {
    private final RoomDatabase database;
    /**
     * Parses the places column text into a List<String> in selectPreviews.
     */
    private final StringListConverter stringListConverter = new StringListConverter();
    /**
     * Turns the integer albums and excludedAlbums columns into AlbumSet values in
     * selectThumbnails.
     */
    private final AlbumSetMapper albumSetConverter = new AlbumSetMapper();
    /**
     * Turns stored strings into GeoAlbumId values for selectResultRows and selectGeoAlbumIds.
     */
    private final AlbumIdConverter listConverter = new AlbumIdConverter();

    public MediaHeaderDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<PreviewData> selectDeletedItems(final androidx.sqlite.db.SupportSQLiteQuery query) {
        // The same guard opens every method here: Room's assertion that this blocking read is not
        // made inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Runs the caller's query against this database. The cursor it returns is owned by this
        // method and is closed in finally below.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfServerETag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverETag");
            final int _cursorIndexOfServerPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverPath");
            final int _cursorIndexOfMediaStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
            // Capacity is set to the row count, so the list never needs to grow. With no rows the
            // result is an empty list, not null.
            final List<PreviewData> _result = new ArrayList<PreviewData>(_cursor.getCount());
            // moveToNext() starts before the first row, so the loop visits each row once and does
            // nothing on an empty result.
            while (_cursor.moveToNext()) {
                final PreviewData _item;
                final String _tmpServerETag;
                if (_cursorIndexOfServerETag == -1) {
                    _tmpServerETag = null;
                } else {
                    _tmpServerETag = _cursor.getString(_cursorIndexOfServerETag);
                }
                final String _tmpServerPath;
                if (_cursorIndexOfServerPath == -1) {
                    _tmpServerPath = null;
                } else {
                    _tmpServerPath = _cursor.getString(_cursorIndexOfServerPath);
                }
                final Long _tmpMediaStoreId;
                // isNull is checked first, so an SQL NULL stays null instead of being read as a
                // number.
                if (_cursorIndexOfMediaStoreId == -1 || _cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final String _tmpMimeType;
                if (_cursorIndexOfMimeType == -1) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item = new PreviewData(_tmpServerETag, _tmpServerPath, _tmpMediaStoreId, _tmpMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing here covers both the normal return and an exception thrown while reading
            // rows.
            _cursor.close();
        }
    }

    @Override
    public List<PreviewDataWithTime> selectMediaFiles(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfServerETag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverETag");
            final int _cursorIndexOfServerPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverPath");
            final int _cursorIndexOfMediaStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
            final int _cursorIndexOfPhotosliceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "photosliceTime");
            final List<PreviewDataWithTime> _result = new ArrayList<PreviewDataWithTime>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PreviewDataWithTime _item;
                final String _tmpServerETag;
                if (_cursorIndexOfServerETag == -1) {
                    _tmpServerETag = null;
                } else {
                    _tmpServerETag = _cursor.getString(_cursorIndexOfServerETag);
                }
                final String _tmpServerPath;
                if (_cursorIndexOfServerPath == -1) {
                    _tmpServerPath = null;
                } else {
                    _tmpServerPath = _cursor.getString(_cursorIndexOfServerPath);
                }
                final Long _tmpMediaStoreId;
                if (_cursorIndexOfMediaStoreId == -1 || _cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final String _tmpMimeType;
                if (_cursorIndexOfMimeType == -1) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                // photosliceTime is a primitive long and has no isNull check, unlike mediaStoreId.
                final long _tmpPhotosliceTime;
                if (_cursorIndexOfPhotosliceTime == -1) {
                    _tmpPhotosliceTime = 0;
                } else {
                    _tmpPhotosliceTime = _cursor.getLong(_cursorIndexOfPhotosliceTime);
                }
                _item = new PreviewDataWithTime(_tmpServerETag, _tmpServerPath, _tmpMediaStoreId, _tmpMimeType, _tmpPhotosliceTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public String selectString(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final String _result;
            // moveToFirst() is false only for an empty result, which is the null case.
            if (_cursor.moveToFirst()) {
                // Reads by position, so the query's first selected column is the result, whatever
                // its name.
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<PhotosliceItemData> selectFolders(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // getColumnIndex returns -1 for an absent column instead of throwing, which is what
            // lets the -1 branches below take effect.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfDiskItemId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "diskItemId");
            final int _cursorIndexOfMediaStoreId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mediaStoreId");
            final int _cursorIndexOfPhotosliceTime = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "photosliceTime");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mimeType");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "duration");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "syncStatus");
            final int _cursorIndexOfServerETag = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "serverETag");
            final int _cursorIndexOfServerPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "serverPath");
            final List<PhotosliceItemData> _result = new ArrayList<PhotosliceItemData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhotosliceItemData _item;
                final Long _tmpId;
                // id, diskItemId, mediaStoreId and duration go through isNull, so NULL values stay
                // null. For example, a query selecting only id and mimeType yields items with
                // diskItemId null and photosliceTime 0.
                if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Long _tmpDiskItemId;
                if (_cursorIndexOfDiskItemId == -1 || _cursor.isNull(_cursorIndexOfDiskItemId)) {
                    _tmpDiskItemId = null;
                } else {
                    _tmpDiskItemId = _cursor.getLong(_cursorIndexOfDiskItemId);
                }
                final Long _tmpMediaStoreId;
                if (_cursorIndexOfMediaStoreId == -1 || _cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final long _tmpPhotosliceTime;
                if (_cursorIndexOfPhotosliceTime == -1) {
                    _tmpPhotosliceTime = 0;
                } else {
                    _tmpPhotosliceTime = _cursor.getLong(_cursorIndexOfPhotosliceTime);
                }
                final String _tmpMimeType;
                if (_cursorIndexOfMimeType == -1) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final Long _tmpDuration;
                if (_cursorIndexOfDuration == -1 || _cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                // syncStatus is a primitive int: an absent column gives 0, otherwise getInt is
                // called with no NULL check.
                final int _tmpSyncStatus;
                if (_cursorIndexOfSyncStatus == -1) {
                    _tmpSyncStatus = 0;
                } else {
                    _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
                }
                final String _tmpServerETag;
                if (_cursorIndexOfServerETag == -1) {
                    _tmpServerETag = null;
                } else {
                    _tmpServerETag = _cursor.getString(_cursorIndexOfServerETag);
                }
                final String _tmpServerPath;
                if (_cursorIndexOfServerPath == -1) {
                    _tmpServerPath = null;
                } else {
                    _tmpServerPath = _cursor.getString(_cursorIndexOfServerPath);
                }
                _item = new PhotosliceItemData(_tmpId, _tmpDiskItemId, _tmpMediaStoreId, _tmpPhotosliceTime, _tmpMimeType, _tmpDuration, _tmpSyncStatus, _tmpServerETag, _tmpServerPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<MomentGeoInfo> selectPreviews(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // The SQL must alias its columns exactly as fromDate and toDate. Any other name makes
            // this lookup throw.
            final int _cursorIndexOf_startTimeFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fromDate");
            final int _cursorIndexOf_startTimeTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "toDate");
            final int _cursorIndexOfLocality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
            final List<MomentGeoInfo> _result = new ArrayList<MomentGeoInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MomentGeoInfo _item;
                final long _tmp_startTimeFrom_1;
                if (_cursorIndexOf_startTimeFrom == -1) {
                    _tmp_startTimeFrom_1 = 0;
                } else {
                    _tmp_startTimeFrom_1 = _cursor.getLong(_cursorIndexOf_startTimeFrom);
                }
                final long _tmp_startTimeTo_1;
                if (_cursorIndexOf_startTimeTo == -1) {
                    _tmp_startTimeTo_1 = 0;
                } else {
                    _tmp_startTimeTo_1 = _cursor.getLong(_cursorIndexOf_startTimeTo);
                }
                final String _tmpLocality;
                if (_cursorIndexOfLocality == -1) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                final List<String> _tmpPlaces;
                if (_cursorIndexOfPlaces == -1) {
                    _tmpPlaces = null;
                } else {
                    final String _tmp;
                    // The text is passed to the converter without a NULL check.
                    _tmp = _cursor.getString(_cursorIndexOfPlaces);
                    _tmpPlaces = this.stringListConverter.toStringList(_tmp);
                }
                _item = new MomentGeoInfo(_tmp_startTimeFrom_1, _tmp_startTimeTo_1, _tmpLocality, _tmpPlaces);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<MomentItemInfo> selectThumbnails(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfEtag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final int _cursorIndexOfEtime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "eTime");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfBeauty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "beauty");
            final int _cursorIndexOfAlbums = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albums");
            final int _cursorIndexOfExcludedAlbums = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excludedAlbums");
            final List<MomentItemInfo> _result = new ArrayList<MomentItemInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MomentItemInfo _item;
                final String _tmpEtag;
                if (_cursorIndexOfEtag == -1) {
                    _tmpEtag = null;
                } else {
                    _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
                }
                final long _tmpEtime;
                if (_cursorIndexOfEtime == -1) {
                    _tmpEtime = 0;
                } else {
                    _tmpEtime = _cursor.getLong(_cursorIndexOfEtime);
                }
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final long _tmpSize;
                if (_cursorIndexOfSize == -1) {
                    _tmpSize = 0;
                } else {
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                }
                final Double _tmpBeauty;
                // A NULL beauty stays null rather than becoming 0.0.
                if (_cursorIndexOfBeauty == -1 || _cursor.isNull(_cursorIndexOfBeauty)) {
                    _tmpBeauty = null;
                } else {
                    _tmpBeauty = _cursor.getDouble(_cursorIndexOfBeauty);
                }
                final AlbumSet _tmpAlbums;
                if (_cursorIndexOfAlbums == -1) {
                    _tmpAlbums = null;
                } else {
                    final long _tmp;
                    // Both album columns are read with getLong, without a NULL check, before
                    // conversion.
                    _tmp = _cursor.getLong(_cursorIndexOfAlbums);
                    _tmpAlbums = this.albumSetConverter.createAlbumSet(_tmp);
                }
                final AlbumSet _tmpExcludedAlbums;
                if (_cursorIndexOfExcludedAlbums == -1) {
                    _tmpExcludedAlbums = null;
                } else {
                    final long _tmp_1;
                    _tmp_1 = _cursor.getLong(_cursorIndexOfExcludedAlbums);
                    _tmpExcludedAlbums = this.albumSetConverter.createAlbumSet(_tmp_1);
                }
                _item = new MomentItemInfo(_tmpEtag, _tmpEtime, _tmpName, _tmpSize, _tmpBeauty, _tmpAlbums, _tmpExcludedAlbums);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<GeoAlbumInfo> selectResultRows(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<GeoAlbumInfo> _result = new ArrayList<GeoAlbumInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GeoAlbumInfo _item;
                final GeoAlbumId _tmpAlbumId;
                if (_cursorIndexOfAlbumId == -1) {
                    _tmpAlbumId = null;
                } else {
                    final String _tmp;
                    // The text goes to createGeoAlbumId without a NULL check.
                    _tmp = _cursor.getString(_cursorIndexOfAlbumId);
                    _tmpAlbumId = this.listConverter.createGeoAlbumId(_tmp);
                }
                final String _tmpTitle;
                if (_cursorIndexOfTitle == -1) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final int _tmpCount;
                if (_cursorIndexOfCount == -1) {
                    _tmpCount = 0;
                } else {
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                }
                _item = new GeoAlbumInfo(_tmpAlbumId, _tmpTitle, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public GeoAlbumCoverItem selectServerKey(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // Columns are resolved before moveToFirst(), so a missing column throws even when the
            // result has no rows.
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfEtag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final GeoAlbumCoverItem _result;
            if (_cursor.moveToFirst()) {
                final String _tmpMimeType;
                if (_cursorIndexOfMimeType == -1) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final String _tmpPath;
                if (_cursorIndexOfPath == -1) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpEtag;
                if (_cursorIndexOfEtag == -1) {
                    _tmpEtag = null;
                } else {
                    _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
                }
                _result = new GeoAlbumCoverItem(_tmpMimeType, _tmpPath, _tmpEtag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<AlbumItemRef> selectAlbumItemRefs(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<AlbumItemRef> _result = new ArrayList<AlbumItemRef>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlbumItemRef _item;
                final long _tmpStartTime;
                if (_cursorIndexOfStartTime == -1) {
                    _tmpStartTime = 0;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                final long _tmpEndTime;
                if (_cursorIndexOfEndTime == -1) {
                    _tmpEndTime = 0;
                } else {
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final int _tmpCount;
                if (_cursorIndexOfCount == -1) {
                    _tmpCount = 0;
                } else {
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                }
                _item = new AlbumItemRef(_tmpStartTime, _tmpEndTime, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public HeaderCounts selectAlbumSummary(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "images");
            final int _cursorIndexOfVideos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
            final int _cursorIndexOfTotal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final HeaderCounts _result;
            // An empty result yields null rather than a HeaderCounts of zeros.
            if (_cursor.moveToFirst()) {
                final int _tmpImages;
                if (_cursorIndexOfImages == -1) {
                    _tmpImages = 0;
                } else {
                    _tmpImages = _cursor.getInt(_cursorIndexOfImages);
                }
                final int _tmpVideos;
                if (_cursorIndexOfVideos == -1) {
                    _tmpVideos = 0;
                } else {
                    _tmpVideos = _cursor.getInt(_cursorIndexOfVideos);
                }
                final int _tmpTotal;
                if (_cursorIndexOfTotal == -1) {
                    _tmpTotal = 0;
                } else {
                    _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                }
                _result = new HeaderCounts(_tmpImages, _tmpVideos, _tmpTotal);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<HeaderStartAndCounts> selectMediaHeaders(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // All four columns are resolved by name up front and must be present, even though the
            // count values may be NULL.
            final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "images");
            final int _cursorIndexOfVideos = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
            final int _cursorIndexOfTotal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final List<HeaderStartAndCounts> _result = new ArrayList<HeaderStartAndCounts>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HeaderStartAndCounts _item;
                final long _tmpStartTime;
                if (_cursorIndexOfStartTime == -1) {
                    _tmpStartTime = 0;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                final HeaderCounts _tmpCounts;
                // counts are null only when images, videos and total are all NULL (or absent). If
                // any one has a value, all three are read. A row with images 4, videos NULL and
                // total 4 still gets a HeaderCounts, with its videos value read by getInt with no
                // NULL check.
                if (((_cursorIndexOfImages == -1 || _cursor.isNull(_cursorIndexOfImages)) && (_cursorIndexOfVideos == -1 || _cursor.isNull(_cursorIndexOfVideos))) && (_cursorIndexOfTotal == -1 || _cursor.isNull(_cursorIndexOfTotal))) {
                    _tmpCounts = null;
                } else {
                    final int _tmpImages;
                    if (_cursorIndexOfImages == -1) {
                        _tmpImages = 0;
                    } else {
                        _tmpImages = _cursor.getInt(_cursorIndexOfImages);
                    }
                    final int _tmpVideos;
                    if (_cursorIndexOfVideos == -1) {
                        _tmpVideos = 0;
                    } else {
                        _tmpVideos = _cursor.getInt(_cursorIndexOfVideos);
                    }
                    final int _tmpTotal;
                    if (_cursorIndexOfTotal == -1) {
                        _tmpTotal = 0;
                    } else {
                        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                    }
                    _tmpCounts = new HeaderCounts(_tmpImages, _tmpVideos, _tmpTotal);
                }
                _item = new HeaderStartAndCounts(_tmpStartTime, _tmpCounts);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public AlbumRecord selectAlbumRecord(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfMinStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minStart");
            final AlbumRecord _result;
            // An empty result yields null, not an AlbumRecord with count 0.
            if (_cursor.moveToFirst()) {
                final int _tmpCount;
                if (_cursorIndexOfCount == -1) {
                    _tmpCount = 0;
                } else {
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                }
                final long _tmpMinStart;
                if (_cursorIndexOfMinStart == -1) {
                    _tmpMinStart = 0;
                } else {
                    _tmpMinStart = _cursor.getLong(_cursorIndexOfMinStart);
                }
                _result = new AlbumRecord(_tmpCount, _tmpMinStart);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<Long> selectIds(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public int countItems(final androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Reads by position, so the query must select the count first.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<GeoAlbumId> selectGeoAlbumIds(androidx.sqlite.db.SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            final List<GeoAlbumId> _result = new ArrayList<GeoAlbumId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GeoAlbumId _item;
                final String _tmp;
                _tmp = _cursor.getString(0);
                _item = this.listConverter.createGeoAlbumId(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
