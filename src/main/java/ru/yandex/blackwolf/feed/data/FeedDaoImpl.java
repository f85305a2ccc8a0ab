/*
 * Turns the rows of caller-supplied SupportSQLiteQuery objects into feed model objects: single
 * ints or strings, DiskItemData lists, FeedItem lists and DataItem lists. Each query method runs
 * the same steps: assert Room's transaction state, run the query through DBUtil, find its columns
 * by name, read each row, and close the cursor in a finally block. Any column the query did not
 * select falls back to null, 0 or false instead of failing. Embedded objects (BasicFeedBlock,
 * Modifier, FileCollection, LocalizedString, and DiskItemData inside a DataItem) become null only
 * when every one of their columns is absent or SQL NULL.
 */
package ru.yandex.blackwolf.feed.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.domain.disk.DiskItemData;
import ru.yandex.blackwolf.feed.data.model.BasicFeedBlock;
import ru.yandex.blackwolf.feed.data.model.FileCollection;
import ru.yandex.blackwolf.feed.data.model.LocalizedString;
import ru.yandex.blackwolf.feed.data.model.Modifier;

/**
 * Implements the protected query hooks of FeedDao. These methods only map result columns; the SQL
 * text and its arguments come from the caller's query object.
 */
public final class FeedDaoImpl extends FeedDao {
    /**
     * The one Room database that every query method runs against; it is set once in the
     * constructor and never replaced.
     */
    private final RoomDatabase database;

    public FeedDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    protected int queryInt(SupportSQLiteQuery query) {
        // Called before every query on the database.
        database.assertNotSuspendingTransaction();
        // The cursor is opened outside the try, so the finally block only runs for a cursor that
        // was actually opened.
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Reads only the first column of the first row and ignores any further rows; an empty
            // result gives 0, so a count query that matches nothing also reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected String queryString(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Same shape as queryInt, but an empty result gives null rather than a default string.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected List<DiskItemData> queryFiles(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        // The list is declared outside the try so it can be returned after the finally block has
        // closed the cursor.
        List<DiskItemData> arrayList;
        try {
            // CursorUtil.getColumnIndex returns -1 for a column the query did not select; every read below
            // checks for -1 before touching the cursor.
            int pathIndex = CursorUtil.getColumnIndex(cursor, "path");
            int displayNameIndex = CursorUtil.getColumnIndex(cursor, "displayName");
            int lastModifiedIndex = CursorUtil.getColumnIndex(cursor, "lastModified");
            int isDirIndex = CursorUtil.getColumnIndex(cursor, "isDir");
            int mpfsFileIdIndex = CursorUtil.getColumnIndex(cursor, "mpfsFileId");
            int hasThumbnailIndex = CursorUtil.getColumnIndex(cursor, "hasThumbnail");
            int aspectRatioIndex = CursorUtil.getColumnIndex(cursor, "aspectRatio");
            int mediaTypeIndex = CursorUtil.getColumnIndex(cursor, "mediaType");
            int readOnlyIndex = CursorUtil.getColumnIndex(cursor, "readOnly");
            int mimeTypeIndex = CursorUtil.getColumnIndex(cursor, "mimeType");
            int offlineIndex = CursorUtil.getColumnIndex(cursor, "offline");
            int eTagIndex = CursorUtil.getColumnIndex(cursor, "eTag");
            int sharedIndex = CursorUtil.getColumnIndex(cursor, "shared");
            int publicUrlIndex = CursorUtil.getColumnIndex(cursor, "publicUrl");
            int sizeIndex = CursorUtil.getColumnIndex(cursor, "size");
            int eTimeIndex = CursorUtil.getColumnIndex(cursor, "eTime");
            int eTagLocalIndex = CursorUtil.getColumnIndex(cursor, "eTagLocal");
            // Sized from the row count, because the loop adds exactly one element per row.
            arrayList = new ArrayList<>(cursor.getCount());
            // A freshly opened cursor sits before the first row, so the first moveToNext lands on
            // row 0; a query with no rows returns an empty list, never null.
            while (cursor.moveToNext()) {
                String path = pathIndex == -1 ? null : cursor.getString(pathIndex);
                String displayName = displayNameIndex == -1 ? null : cursor.getString(displayNameIndex);
                // Numeric columns the query did not select default to 0; there is no isNull check
                // here, so a selected but NULL column is read through getLong as it stands.
                long lastModified = lastModifiedIndex == -1 ? 0L : cursor.getLong(lastModifiedIndex);
                // Booleans are stored as integers: any non-zero value such as 1 gives true, 0
                // gives false, and an unselected column gives false.
                boolean isDir = isDirIndex != -1 && cursor.getInt(isDirIndex) != 0;
                String mpfsFileId = mpfsFileIdIndex == -1 ? null : cursor.getString(mpfsFileIdIndex);
                boolean hasThumbnail = hasThumbnailIndex != -1 && cursor.getInt(hasThumbnailIndex) != 0;
                int aspectRatio = aspectRatioIndex == -1 ? 0 : cursor.getInt(aspectRatioIndex);
                String mediaType = mediaTypeIndex == -1 ? null : cursor.getString(mediaTypeIndex);
                boolean readOnly = readOnlyIndex != -1 && cursor.getInt(readOnlyIndex) != 0;
                String mimeType = mimeTypeIndex == -1 ? null : cursor.getString(mimeTypeIndex);
                int offline = offlineIndex == -1 ? 0 : cursor.getInt(offlineIndex);
                String eTag = eTagIndex == -1 ? null : cursor.getString(eTagIndex);
                boolean shared = sharedIndex != -1 && cursor.getInt(sharedIndex) != 0;
                String publicUrl = publicUrlIndex == -1 ? null : cursor.getString(publicUrlIndex);
                long size = sizeIndex == -1 ? 0L : cursor.getLong(sizeIndex);
                long eTime = eTimeIndex == -1 ? 0L : cursor.getLong(eTimeIndex);
                String eTagLocal = eTagLocalIndex == -1 ? null : cursor.getString(eTagLocalIndex);
                // Every row produces a DiskItemData, even one whose selected columns are all NULL;
                // queryBlocks handles the same columns differently and can yield null.
                arrayList.add(new DiskItemData(path, displayName, lastModified, isDir, mpfsFileId, hasThumbnail,
                        aspectRatio, mediaType, readOnly, mimeType, offline, eTag, shared, publicUrl, size, eTime,
                        eTagLocal));
            }
        } finally {
            cursor.close();
        }
        return arrayList;
    }

    @Override
    protected List<FeedItem> queryFeedItems(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        List<FeedItem> arrayList;
        try {
            // Feed items use snake_case column names, unlike the camelCase names read by
            // queryFiles and queryBlocks; a query must alias its columns to exactly these names or
            // they fall back to defaults.
            int mediaTypeIndex = CursorUtil.getColumnIndex(cursor, "media_type");
            int resourceIdsIndex = CursorUtil.getColumnIndex(cursor, "resource_ids");
            int folderIdIndex = CursorUtil.getColumnIndex(cursor, "folder_id");
            int fileIdIndex = CursorUtil.getColumnIndex(cursor, "file_id");
            int ownerUidIndex = CursorUtil.getColumnIndex(cursor, "owner_uid");
            int publisherUidIndex = CursorUtil.getColumnIndex(cursor, "publisher_uid");
            int areaIndex = CursorUtil.getColumnIndex(cursor, "area");
            int subtypeIndex = CursorUtil.getColumnIndex(cursor, "subtype");
            int iconTypeIndex = CursorUtil.getColumnIndex(cursor, "icon_type");
            int photosliceDateIndex = CursorUtil.getColumnIndex(cursor, "photoslice_date");
            int bestResourceIdIndex = CursorUtil.getColumnIndex(cursor, "best_resource_id");
            int publicUrlIndex = CursorUtil.getColumnIndex(cursor, "public_url");
            int yearsAgoIndex = CursorUtil.getColumnIndex(cursor, "years_ago");
            int visibleForUserIndex = CursorUtil.getColumnIndex(cursor, "visible_for_user");
            int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
            // The block's id is read from the "_id" column, not from a column named "id".
            int idIndex = CursorUtil.getColumnIndex(cursor, "_id");
            int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
            int orderIndex = CursorUtil.getColumnIndex(cursor, "order");
            int blockOrderIndex = CursorUtil.getColumnIndex(cursor, "block_order");
            int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            int pathIndex = CursorUtil.getColumnIndex(cursor, "path");
            int remoteIdIndex = CursorUtil.getColumnIndex(cursor, "remote_id");
            int revisionIndex = CursorUtil.getColumnIndex(cursor, "revision");
            int dataSourceIndex = CursorUtil.getColumnIndex(cursor, "data_source");
            int remoteCollectionIdIndex = CursorUtil.getColumnIndex(cursor, "remote_collection_id");
            int modifierUidIndex = CursorUtil.getColumnIndex(cursor, "modifier_uid");
            int modifierLoginIndex = CursorUtil.getColumnIndex(cursor, "modifier_login");
            int filesCountIndex = CursorUtil.getColumnIndex(cursor, "files_count");
            int dateFromIndex = CursorUtil.getColumnIndex(cursor, "date_from");
            int dateTillIndex = CursorUtil.getColumnIndex(cursor, "date_till");
            int titleRuIndex = CursorUtil.getColumnIndex(cursor, "title_ru");
            int titleEnIndex = CursorUtil.getColumnIndex(cursor, "title_en");
            int titleUkIndex = CursorUtil.getColumnIndex(cursor, "title_uk");
            int titleTrIndex = CursorUtil.getColumnIndex(cursor, "title_tr");
            int coverTitleRuIndex = CursorUtil.getColumnIndex(cursor, "cover_title_ru");
            int coverTitleEnIndex = CursorUtil.getColumnIndex(cursor, "cover_title_en");
            int coverTitleUkIndex = CursorUtil.getColumnIndex(cursor, "cover_title_uk");
            int coverTitleTrIndex = CursorUtil.getColumnIndex(cursor, "cover_title_tr");
            int coverSubtitleRuIndex = CursorUtil.getColumnIndex(cursor, "cover_subtitle_ru");
            int coverSubtitleEnIndex = CursorUtil.getColumnIndex(cursor, "cover_subtitle_en");
            int coverSubtitleUkIndex = CursorUtil.getColumnIndex(cursor, "cover_subtitle_uk");
            int coverSubtitleTrIndex = CursorUtil.getColumnIndex(cursor, "cover_subtitle_tr");
            int buttonTextRuIndex = CursorUtil.getColumnIndex(cursor, "button_text_ru");
            int buttonTextEnIndex = CursorUtil.getColumnIndex(cursor, "button_text_en");
            int buttonTextUkIndex = CursorUtil.getColumnIndex(cursor, "button_text_uk");
            int buttonTextTrIndex = CursorUtil.getColumnIndex(cursor, "button_text_tr");
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String mediaType = mediaTypeIndex == -1 ? null : cursor.getString(mediaTypeIndex);
                String resourceIds = resourceIdsIndex == -1 ? null : cursor.getString(resourceIdsIndex);
                String folderId = folderIdIndex == -1 ? null : cursor.getString(folderIdIndex);
                String fileId = fileIdIndex == -1 ? null : cursor.getString(fileIdIndex);
                String ownerUid = ownerUidIndex == -1 ? null : cursor.getString(ownerUidIndex);
                String publisherUid = publisherUidIndex == -1 ? null : cursor.getString(publisherUidIndex);
                String area = areaIndex == -1 ? null : cursor.getString(areaIndex);
                String subtype = subtypeIndex == -1 ? null : cursor.getString(subtypeIndex);
                String iconType = iconTypeIndex == -1 ? null : cursor.getString(iconTypeIndex);
                // Boxed so that a SQL NULL stays null: a NULL photoslice_date gives null, while a
                // stored 0 gives 0L. This is the only numeric FeedItem column with an isNull
                // check.
                Long photosliceDate = photosliceDateIndex == -1 || cursor.isNull(photosliceDateIndex)
                        ? null : Long.valueOf(cursor.getLong(photosliceDateIndex));
                String bestResourceId = bestResourceIdIndex == -1 ? null : cursor.getString(bestResourceIdIndex);
                String publicUrl = publicUrlIndex == -1 ? null : cursor.getString(publicUrlIndex);
                int yearsAgo = yearsAgoIndex == -1 ? 0 : cursor.getInt(yearsAgoIndex);
                boolean visibleForUser = visibleForUserIndex != -1 && cursor.getInt(visibleForUserIndex) != 0;

                // The embedded block is null only when all of its columns are null
                BasicFeedBlock block;
                // A block is built as soon as any one of these thirteen columns holds a value, and
                // the modifier columns count too. For example, a row where only modifier_login is
                // set still gets a BasicFeedBlock, with type null, id 0, order 0 and a Modifier
                // carrying just the login.
                if ((typeIndex == -1 || cursor.isNull(typeIndex))
                        && (idIndex == -1 || cursor.isNull(idIndex))
                        && (dateIndex == -1 || cursor.isNull(dateIndex))
                        && (orderIndex == -1 || cursor.isNull(orderIndex))
                        && (blockOrderIndex == -1 || cursor.isNull(blockOrderIndex))
                        && (statusIndex == -1 || cursor.isNull(statusIndex))
                        && (pathIndex == -1 || cursor.isNull(pathIndex))
                        && (remoteIdIndex == -1 || cursor.isNull(remoteIdIndex))
                        && (revisionIndex == -1 || cursor.isNull(revisionIndex))
                        && (dataSourceIndex == -1 || cursor.isNull(dataSourceIndex))
                        && (remoteCollectionIdIndex == -1 || cursor.isNull(remoteCollectionIdIndex))
                        && (modifierUidIndex == -1 || cursor.isNull(modifierUidIndex))
                        && (modifierLoginIndex == -1 || cursor.isNull(modifierLoginIndex))) {
                    block = null;
                } else {
                    // Inside a non-null block, unselected columns still fall back to null or 0,
                    // the same as the top-level fields.
                    String type = typeIndex == -1 ? null : cursor.getString(typeIndex);
                    long id = idIndex == -1 ? 0L : cursor.getLong(idIndex);
                    long date = dateIndex == -1 ? 0L : cursor.getLong(dateIndex);
                    int order = orderIndex == -1 ? 0 : cursor.getInt(orderIndex);
                    int blockOrder = blockOrderIndex == -1 ? 0 : cursor.getInt(blockOrderIndex);
                    int status = statusIndex == -1 ? 0 : cursor.getInt(statusIndex);
                    String path = pathIndex == -1 ? null : cursor.getString(pathIndex);
                    String remoteId = remoteIdIndex == -1 ? null : cursor.getString(remoteIdIndex);
                    long revision = revisionIndex == -1 ? 0L : cursor.getLong(revisionIndex);
                    int dataSource = dataSourceIndex == -1 ? 0 : cursor.getInt(dataSourceIndex);
                    String remoteCollectionId = remoteCollectionIdIndex == -1
                            ? null : cursor.getString(remoteCollectionIdIndex);
                    Modifier modifier2;
                    // A Modifier exists only if uid or login is non-NULL. For example,
                    // modifier_uid "5" with modifier_login NULL gives Modifier("5", null), and
                    // both NULL gives a block whose modifier is null.
                    if ((modifierUidIndex != -1 && !cursor.isNull(modifierUidIndex))
                            || (modifierLoginIndex != -1 && !cursor.isNull(modifierLoginIndex))) {
                        String modifierUid = modifierUidIndex == -1 ? null : cursor.getString(modifierUidIndex);
                        String modifierLogin = modifierLoginIndex == -1
                                ? null : cursor.getString(modifierLoginIndex);
                        modifier2 = new Modifier(modifierUid, modifierLogin);
                    } else {
                        modifier2 = null;
                    }
                    block = new BasicFeedBlock(type, id, date, order, blockOrder, status, path, modifier2, remoteId,
                            revision, dataSource, remoteCollectionId);
                }

                FileCollection fileCollection;
                // The FileCollection follows the same all-absent-or-NULL rule over its three
                // columns, so files_count alone, for example 12, is enough for an object to be
                // built.
                if ((filesCountIndex == -1 || cursor.isNull(filesCountIndex))
                        && (dateFromIndex == -1 || cursor.isNull(dateFromIndex))
                        && (dateTillIndex == -1 || cursor.isNull(dateTillIndex))) {
                    fileCollection = null;
                } else {
                    // Once the collection exists, unselected columns become 0; selected columns
                    // are read without an isNull check.
                    int filesCount = filesCountIndex == -1 ? 0 : cursor.getInt(filesCountIndex);
                    long dateFrom = dateFromIndex == -1 ? 0L : cursor.getLong(dateFromIndex);
                    long dateTill = dateTillIndex == -1 ? 0L : cursor.getLong(dateTillIndex);
                    fileCollection = new FileCollection(filesCount, dateFrom, dateTill);
                }

                // Each of the four localized texts has its own set of four language columns, and
                // each can be null on its own; a row may have a title but no button text.
                LocalizedString title = readLocalizedString(cursor,
                        titleRuIndex, titleEnIndex, titleUkIndex, titleTrIndex);
                LocalizedString coverTitle = readLocalizedString(cursor,
                        coverTitleRuIndex, coverTitleEnIndex, coverTitleUkIndex, coverTitleTrIndex);
                LocalizedString coverSubtitle = readLocalizedString(cursor,
                        coverSubtitleRuIndex, coverSubtitleEnIndex, coverSubtitleUkIndex, coverSubtitleTrIndex);
                LocalizedString buttonText = readLocalizedString(cursor,
                        buttonTextRuIndex, buttonTextEnIndex, buttonTextUkIndex, buttonTextTrIndex);

                // The constructor order does not follow the order in which columns were read:
                // block comes first, then mediaType and fileCollection, and the localized strings
                // sit between area and subtype.
                arrayList.add(new FeedItem(block, mediaType, fileCollection, resourceIds, folderId, fileId, ownerUid,
                        publisherUid, area, title, coverTitle, coverSubtitle, buttonText, subtype, iconType,
                        photosliceDate, bestResourceId, publicUrl, yearsAgo, visibleForUser));
            }
        } finally {
            cursor.close();
        }
        return arrayList;
    }

    // Returns null when all four language columns are absent or null
    private static LocalizedString readLocalizedString(Cursor cursor, int ruIndex, int enIndex, int ukIndex,
            int trIndex) {
        // An unselected index (-1) counts the same as a NULL value, so a query that selects none
        // of these four columns always yields null.
        if ((ruIndex == -1 || cursor.isNull(ruIndex))
                && (enIndex == -1 || cursor.isNull(enIndex))
                && (ukIndex == -1 || cursor.isNull(ukIndex))
                && (trIndex == -1 || cursor.isNull(trIndex))) {
            return null;
        }
        // If at least one language has a value, all four are still passed on, each possibly null.
        // For example, title_en "Hi" with the rest NULL gives LocalizedString(null, "Hi", null,
        // null).
        String ru = ruIndex == -1 ? null : cursor.getString(ruIndex);
        String en = enIndex == -1 ? null : cursor.getString(enIndex);
        String uk = ukIndex == -1 ? null : cursor.getString(ukIndex);
        String tr = trIndex == -1 ? null : cursor.getString(trIndex);
        return new LocalizedString(ru, en, uk, tr);
    }

    @Override
    protected List<DataItem> queryBlocks(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        List<DataItem> arrayList;
        try {
            // The first seven columns belong to DataItem itself; the seventeen after them use the
            // same camelCase names that queryFiles reads for DiskItemData.
            int blockIdIndex = CursorUtil.getColumnIndex(cursor, "blockId");
            int serverOrderIndex = CursorUtil.getColumnIndex(cursor, "serverOrder");
            int fractionIndex = CursorUtil.getColumnIndex(cursor, "fraction");
            int firstFractionOrderIndex = CursorUtil.getColumnIndex(cursor, "firstFractionOrder");
            int gridTypeIndex = CursorUtil.getColumnIndex(cursor, "gridType");
            int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
            int parentIndex = CursorUtil.getColumnIndex(cursor, "parent");
            int pathIndex = CursorUtil.getColumnIndex(cursor, "path");
            int displayNameIndex = CursorUtil.getColumnIndex(cursor, "displayName");
            int lastModifiedIndex = CursorUtil.getColumnIndex(cursor, "lastModified");
            int isDirIndex = CursorUtil.getColumnIndex(cursor, "isDir");
            int mpfsFileIdIndex = CursorUtil.getColumnIndex(cursor, "mpfsFileId");
            int hasThumbnailIndex = CursorUtil.getColumnIndex(cursor, "hasThumbnail");
            int aspectRatioIndex = CursorUtil.getColumnIndex(cursor, "aspectRatio");
            int mediaTypeIndex = CursorUtil.getColumnIndex(cursor, "mediaType");
            int readOnlyIndex = CursorUtil.getColumnIndex(cursor, "readOnly");
            int mimeTypeIndex = CursorUtil.getColumnIndex(cursor, "mimeType");
            int offlineIndex = CursorUtil.getColumnIndex(cursor, "offline");
            int eTagIndex = CursorUtil.getColumnIndex(cursor, "eTag");
            int sharedIndex = CursorUtil.getColumnIndex(cursor, "shared");
            int publicUrlIndex = CursorUtil.getColumnIndex(cursor, "publicUrl");
            int sizeIndex = CursorUtil.getColumnIndex(cursor, "size");
            int eTimeIndex = CursorUtil.getColumnIndex(cursor, "eTime");
            int eTagLocalIndex = CursorUtil.getColumnIndex(cursor, "eTagLocal");
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The DataItem's own fields are always read, defaulting to 0 or null when
                // unselected, whether or not the embedded disk item exists.
                long blockId = blockIdIndex == -1 ? 0L : cursor.getLong(blockIdIndex);
                int serverOrder = serverOrderIndex == -1 ? 0 : cursor.getInt(serverOrderIndex);
                int fraction = fractionIndex == -1 ? 0 : cursor.getInt(fractionIndex);
                int firstFractionOrder = firstFractionOrderIndex == -1 ? 0 : cursor.getInt(firstFractionOrderIndex);
                int gridType = gridTypeIndex == -1 ? 0 : cursor.getInt(gridTypeIndex);
                String name = nameIndex == -1 ? null : cursor.getString(nameIndex);
                String parent = parentIndex == -1 ? null : cursor.getString(parentIndex);

                // The embedded item is null only when all of its columns are null
                DiskItemData diskItemData;
                // All seventeen DiskItemData columns must be absent or NULL to give null here. For
                // example, a block row joined to no file yields a DataItem with a null disk item,
                // while a single non-NULL size is enough to build one.
                if ((pathIndex == -1 || cursor.isNull(pathIndex))
                        && (displayNameIndex == -1 || cursor.isNull(displayNameIndex))
                        && (lastModifiedIndex == -1 || cursor.isNull(lastModifiedIndex))
                        && (isDirIndex == -1 || cursor.isNull(isDirIndex))
                        && (mpfsFileIdIndex == -1 || cursor.isNull(mpfsFileIdIndex))
                        && (hasThumbnailIndex == -1 || cursor.isNull(hasThumbnailIndex))
                        && (aspectRatioIndex == -1 || cursor.isNull(aspectRatioIndex))
                        && (mediaTypeIndex == -1 || cursor.isNull(mediaTypeIndex))
                        && (readOnlyIndex == -1 || cursor.isNull(readOnlyIndex))
                        && (mimeTypeIndex == -1 || cursor.isNull(mimeTypeIndex))
                        && (offlineIndex == -1 || cursor.isNull(offlineIndex))
                        && (eTagIndex == -1 || cursor.isNull(eTagIndex))
                        && (sharedIndex == -1 || cursor.isNull(sharedIndex))
                        && (publicUrlIndex == -1 || cursor.isNull(publicUrlIndex))
                        && (sizeIndex == -1 || cursor.isNull(sizeIndex))
                        && (eTimeIndex == -1 || cursor.isNull(eTimeIndex))
                        && (eTagLocalIndex == -1 || cursor.isNull(eTagLocalIndex))) {
                    diskItemData = null;
                } else {
                    // Once built, the disk item is read exactly as in queryFiles, with the same
                    // defaults and the same non-zero-means-true rule for the four boolean columns.
                    String path = pathIndex == -1 ? null : cursor.getString(pathIndex);
                    String displayName = displayNameIndex == -1 ? null : cursor.getString(displayNameIndex);
                    long lastModified = lastModifiedIndex == -1 ? 0L : cursor.getLong(lastModifiedIndex);
                    boolean isDir = isDirIndex != -1 && cursor.getInt(isDirIndex) != 0;
                    String mpfsFileId = mpfsFileIdIndex == -1 ? null : cursor.getString(mpfsFileIdIndex);
                    boolean hasThumbnail = hasThumbnailIndex != -1 && cursor.getInt(hasThumbnailIndex) != 0;
                    int aspectRatio = aspectRatioIndex == -1 ? 0 : cursor.getInt(aspectRatioIndex);
                    String mediaType = mediaTypeIndex == -1 ? null : cursor.getString(mediaTypeIndex);
                    boolean readOnly = readOnlyIndex != -1 && cursor.getInt(readOnlyIndex) != 0;
                    String mimeType = mimeTypeIndex == -1 ? null : cursor.getString(mimeTypeIndex);
                    int offline = offlineIndex == -1 ? 0 : cursor.getInt(offlineIndex);
                    String eTag = eTagIndex == -1 ? null : cursor.getString(eTagIndex);
                    boolean shared = sharedIndex != -1 && cursor.getInt(sharedIndex) != 0;
                    String publicUrl = publicUrlIndex == -1 ? null : cursor.getString(publicUrlIndex);
                    long size = sizeIndex == -1 ? 0L : cursor.getLong(sizeIndex);
                    long eTime = eTimeIndex == -1 ? 0L : cursor.getLong(eTimeIndex);
                    String eTagLocal = eTagLocalIndex == -1 ? null : cursor.getString(eTagLocalIndex);
                    diskItemData = new DiskItemData(path, displayName, lastModified, isDir, mpfsFileId, hasThumbnail,
                            aspectRatio, mediaType, readOnly, mimeType, offline, eTag, shared, publicUrl, size, eTime,
                            eTagLocal);
                }
                // One DataItem per row, with the possibly null disk item passed last.
                arrayList.add(new DataItem(blockId, serverOrder, fraction, firstFractionOrder, gridType, name, parent,
                        diskItemData));
            }
        } finally {
            cursor.close();
        }
        return arrayList;
    }
}
