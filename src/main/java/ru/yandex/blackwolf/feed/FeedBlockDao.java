/*
 * Stores feed blocks and their file links in SQLite: FEED_BLOCKS holds one row per block, and
 * FEED_BLOCK_TO_FILE links a block's local id and server order to a file's parent and name. A
 * preference section named "FeedDatabase" holds the index revision pair and the next collection
 * id. Writers turn a block into ContentValues through blockValues, which adds folder or media
 * columns by runtime type on top of the shared base columns. Readers wrap query cursors in
 * FeedBlockCursor or FeedBlockDataCursor. begin and end delegate to the open helper, while the
 * listener callbacks open, mark and close a transaction on the writable database.
 */
package ru.yandex.blackwolf.feed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ContentValuesFactory;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringArrays;
import ru.yandex.blackwolf.util.TypedPreferences;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.blackwolf.util.transaction.TransactionRunner;
import ru.yandex.util.FilePath;

/**
 * Acts both as the TransactionRunner that callers drive and as the TransactionListener whose
 * callbacks run the transaction steps on the writable database.
 */
@Singleton
public class FeedBlockDao implements TransactionRunner, TransactionListener {

    private final SqlOpenHelper dbHolder;
    /**
     * Typed view over the "FeedDatabase" preferences; holds the revision keys and
     * NEXT_COLLECTION_ID, and resetAll wipes it.
     */
    private final TypedPreferences prefs;

    /**
     * Matches blocks whose _id appears as a BLOCK_ID in FEED_MISSED_BLOCK_ITEMS; GROUP BY lists
     * each such block id once in the subquery. Used by blockIdsMissingItems.
     */
    private static final String missedBlockIdsSql = "_id" + SqlFragments.inSubquery(
            "BLOCK_ID " +
                    "FROM FEED_MISSED_BLOCK_ITEMS " +
                    "GROUP BY BLOCK_ID"
    );

    private static final String pathLikeClause = "PARENT||'/'||NAME||'/'" + SqlTableHelper.toLikeClause("?/%");

    /**
     * Registers a new PreviewStore callback on the open helper, so building this object has that
     * side effect on the helper. disk is only checked for null and is not kept.
     */
    @Inject
    public FeedBlockDao(final SqlOpenHelper dbHolder, final PreferenceStore prefStore, final DiskDatabase disk) {
        Preconditions2.checkNotNull(disk);
        this.dbHolder = dbHolder;
        this.prefs = new TypedPreferences(prefStore, "FeedDatabase");
        dbHolder.addCallback(new PreviewStore());
    }

    /**
     * Adds the photo-selection columns on top of the base columns. Each title, cover title, cover
     * subtitle and button text has one column per language. path is written again here with the
     * same orNull value, so an absent path is stored as SQL NULL.
     */
    private ContentValues mediaBlockValues(PhotoSelectionBlock block) {
        final ContentValues values = baseBlockValues(block);
        values.put("files_count", block.getFilesCount());
        values.put("media_type", block.getMediaType());
        values.put("date_from", block.getDateFrom());
        values.put("path", block.getPath().orNull());

        values.put("date_till", block.getDateTill());

        // All of the block's paths go into the single resource_ids column as one string built by
        // joinSemicolons.
        values.put("resource_ids", SqlTableHelper.joinSemicolons(block.getPaths()));
        values.put("title_ru", block.getTitleRu());
        values.put("title_en", block.getTitleEn());
        values.put("title_uk", block.getTitleUk());
        values.put("title_tr", block.getTitleTr());

        values.put("cover_title_ru", block.getCoverTitleRu());
        values.put("cover_title_en", block.getCoverTitleEn());
        values.put("cover_title_tr", block.getCoverTitleTr());
        values.put("cover_title_uk", block.getCoverTitleUk());

        values.put("cover_subtitle_ru", block.getCoverSubtitleRu());
        values.put("cover_subtitle_en", block.getCoverSubtitleEn());
        values.put("cover_subtitle_tr", block.getCoverSubtitleTr());
        values.put("cover_subtitle_uk", block.getCoverSubtitleUk());

        values.put("button_text_ru", block.getButtonTextRu());
        values.put("button_text_en", block.getButtonTextEn());
        values.put("button_text_uk", block.getButtonTextUk());
        values.put("button_text_tr", block.getButtonTextTr());

        values.put("best_resource_id", block.getBestResourceId());
        values.put("subtype", block.getSubtype());
        values.put("icon_type", block.getIconType());
        values.put("photoslice_date", block.getPhotosliceDate());


        return values;
    }

    /**
     * Adds the folder-block columns on top of the base columns, including folder_id, modifier_uid
     * and area. An absent path is stored as NULL.
     */
    private ContentValues folderBlockValues(BlockDescriptor block) {
        final ContentValues values = baseBlockValues(block);
        values.put("folder_id", block.getFolderId());
        values.put("media_type", block.getMediaType());
        values.put("date_from", block.getDateFrom());
        values.put("date_till", block.getDateTill());

        values.put("files_count", block.getFilesCount());
        values.put("modifier_uid", block.getModifierUid());
        values.put("area", block.getArea());
        values.put("path", block.getPath().orNull());

        return values;
    }

    /**
     * The cast throws ClassCastException for any other CursorRow type. Pass only rows from
     * queryItems or queryItemsOrdered, which always build a FeedBlockDataCursor.
     */
    private static DiskItemCursor unwrapCursor(CursorRow<BlockItem> c) {
        return ((FeedBlockDataCursor) c).dataProvider;
    }

    private CursorRow<BlockItem> queryItems(String table, String qualifier, String[] args, String orderBy) {
        return queryItemsOrdered(table, qualifier, args, orderBy, null);
    }

    /**
     * Passes table straight to queryTable with no grouping and null columns, so every column is
     * returned. limit is a SQL string such as "1", and null means no limit.
     */
    private CursorRow<BlockItem> queryItemsOrdered(
            String table,
            String qualifier,
            String[] args,
            String orderBy,
            String limit) {
        final Cursor cursor = readDb().queryTable(table, null, qualifier, args, null, null, orderBy, limit);
        return new FeedBlockDataCursor(cursor);
    }

    /**
     * Every block query returns the highest block_order first.
     */
    private CursorRow<FeedBlock> queryBlocks(String qualifier, String[] args) {
        final Cursor c = readDb().query("FEED_BLOCKS", null, qualifier, args, null, null, "block_order DESC");
        return new FeedBlockCursor(c);
    }

    /**
     * Changes only the link row keyed by block id and server order. If no row matches, nothing is
     * written.
     */
    private void updateBlockFile(long blockId, int serverOrder, ContentValues values) {
        writeDb().update(
                "FEED_BLOCK_TO_FILE",
                values,
                "BLOCK_ID = ? AND SERVER_ORDER = ?",
                StringArrays.of(blockId, serverOrder)
        );
    }

    private void updateBlock(long localId, ContentValues values) {
        writeDb().update(
                "FEED_BLOCKS",
                values,
                "_id = ?",
                StringArrays.of(localId)
        );
    }

    /**
     * Non-BlockBase blocks count as zero files.
     */
    public static int filesCountOf(FeedBlock block) {
        if (block instanceof BlockBase) {
            return ((BlockBase) block).getFilesCount();
        }
        return 0;
    }

    /**
     * Picks the column set by runtime class. Anything that is neither BlockDescriptor nor
     * PhotoSelectionBlock throws IllegalArgumentException naming its type. So insertBlock,
     * insertVisibleBlock, insertPendingBlock and markAsNotFound all fail for other block kinds.
     */
    @SuppressLint("WrongConstant")
    private ContentValues blockValues(FeedBlock block) {
        if (block instanceof BlockDescriptor) {
            return folderBlockValues((BlockDescriptor) block);
        } else if (block instanceof PhotoSelectionBlock) {
            return mediaBlockValues((PhotoSelectionBlock) block);
        }
        throw new IllegalArgumentException("Unknown block type: " + block.getType());
    }

    /**
     * Columns shared by every block type. The typed builders then add to or overwrite these
     * values.
     */
    private ContentValues baseBlockValues(FeedBlock block) {
        final ContentValues values = new ContentValues();
        values.put("date", block.getDate());
        values.put("block_order", block.getOrder());
        values.put("status", block.getStatus());
        values.put("type", block.getType());
        values.put("data_source", block.getDataSource());
        values.put("revision", block.getRevision());
        values.put("remote_id", block.getRemoteId());
        values.put("remote_collection_id", block.getRemoteCollectionId());
        values.put("path", block.getPath().orNull());

        return values;
    }

    /**
     * The request builds and runs its own integer query against the readable database.
     */
    public int countRequest(ContentRequest request) {
        return request.queryIntSql(readDb());
    }

    public long insertBlock(FeedBlock block) {
        return writeDb().insert("FEED_BLOCKS", 0, blockValues(block));
    }

    /**
     * Selects by _id even though the parameter is named revision, so it yields at most one block.
     * takeBlock relies on this to load a block by local id.
     */
    public CursorRow<FeedBlock> allBlocks(long revision) {
        return queryBlocks("_id = ?", StringArrays.of(revision));
    }

    /**
     * ASPECT_RATIO = 0 always applies. forBest adds FRACTION > 0, so for block 7 with forBest=true
     * the rows must have BLOCK_ID 7, ASPECT_RATIO 0 and FRACTION above 0. No order is applied.
     */
    public CursorRow<BlockItem> itemsForBlock(long blockId, boolean forBest) {
        final String bestItemsWithMinimalResolution =
                "BLOCK_ID = ? AND ASPECT_RATIO = 0" + (forBest ? " AND FRACTION > 0" : "");
        return queryItems(
                "FEED_LOADED_BLOCK_ITEMS",
                bestItemsWithMinimalResolution,
                StringArrays.of(blockId)
        ,
                null);
    }

    public CursorRow<FeedBlock> blocksByRemoteId(String id) {
        return queryBlocks("remote_id = ?", StringArrays.of(id));
    }

    /**
     * Paging rides on the order clause. With order "date DESC", pageSize 20 and offset 40, the
     * clause becomes "date DESC LIMIT 20 OFFSET 40". The request's qualifier is used as the table
     * name, and the result is unwrapped to its DiskItemCursor.
     */
    public CursorRow<DiskFileItem> pagedItems(ContentRequest request, int pageSize, int offset) {
        final String unifiedQuery = request.getOrderBy() + " LIMIT " + pageSize + " OFFSET " + offset;

        final CursorRow<BlockItem> items = queryItems(
                request.getQualifier(),
                request.getSelection(),
                request.getSelectionArgs(),
                unifiedQuery);
        return unwrapCursor(items);
    }

    /**
     * The statuses are written into the SQL text by intArrayValues, so no arguments are bound.
     */
    public CursorRow<FeedBlock> blocksByStatus(int... statuses) {
        final String selection = "status" + SqlFragments.intArrayValues(statuses);
        return queryBlocks(selection, null);
    }

    @Override
    public void begin() {
        dbHolder.begin();
    }

    /**
     * Deletes only FEED_BLOCKS rows. Link rows in FEED_BLOCK_TO_FILE stay; deleteFilesOfBlock
     * removes those per block.
     */
    public void deleteBySource(int dataSource) {
        writeDb().delete(
                "FEED_BLOCKS",
                "data_source = ?",
                StringArrays.of(dataSource));
    }

    public void updateStatus(long localBlockId, int status) {
        final ContentValues values = ContentValuesFactory.ofInt("status", status);
        updateBlock(localBlockId, values);
    }

    /**
     * Shifts only rows strictly after order. With order 5 and delta 2, server orders 6 and 7
     * become 8 and 9, while 5 stays put. The values are numbers joined straight into the SQL text.
     */
    public void shiftServerOrder(long localId, int order, int delta) {
        final String sql = "UPDATE FEED_BLOCK_TO_FILE SET SERVER_ORDER=SERVER_ORDER+" + delta +
                " WHERE BLOCK_ID = " + localId +
                " AND SERVER_ORDER>" + order;

        writeDb().execSql(sql);
    }

    /**
     * Only updates an existing link row and never inserts one. It sets FRACTION to 0 and stores
     * the grid type, with collectionOrder as FIRST_FRACTION_ORDER.
     */
    public void insertGridFraction(
            long localBlockId,
            int serverOrder,
            int gridType,
            int collectionOrder) {
        final ContentValues cv = new ContentValues(3);
        cv.put("FIRST_FRACTION_ORDER", collectionOrder);
        cv.put("GRID_TYPE", gridType);
        cv.put("FRACTION", 0);
        updateBlockFile(localBlockId, serverOrder, cv);
    }

    /**
     * Update-then-insert keyed by block id and server order, so a second call with the same key
     * overwrites the row instead of adding one. FIRST_FRACTION_ORDER starts equal to the server
     * order.
     */
    public void insertFile(
            long localBlockId,
            int serverOrder,
            int fraction,
            FilePath path,
            boolean isBest
    ) {
        final ContentValues values = new ContentValues();
        values.put("BLOCK_ID", localBlockId);
        values.put("FRACTION", fraction);
        values.put("FIRST_FRACTION_ORDER", serverOrder);
        values.put("PARENT", path.getParentPath());
        values.put("NAME", path.getName());
        values.put("IS_BEST", isBest);
        values.put("SERVER_ORDER", serverOrder);

        final DatabaseWrapper db = writeDb();
        final int updates = db.update(
                "FEED_BLOCK_TO_FILE",
                values,
                "BLOCK_ID = ? AND SERVER_ORDER = ?",
                StringArrays.of(localBlockId, serverOrder)
        );
        // Zero rows updated means no link existed for this key yet.
        if (updates < 1) {
            db.insert("FEED_BLOCK_TO_FILE", 0, values);
        }
    }

    public void updateStatusPath(long localId, int status, String path) {
        final ContentValues values = new ContentValues(2);
        values.put("status", status);
        values.put("path", path);
        updateBlock(localId, values);
    }

    /**
     * Same as updateStatusPath, plus the login stored in modifier_login.
     */
    public void updateStatusPathLogin(long localId, int status, String path, String login) {
        final ContentValues values = new ContentValues(3);
        values.put("status", status);
        values.put("path", path);
        values.put("modifier_login", login);
        updateBlock(localId, values);
    }

    /**
     * Finds link rows by the path split into parent and name, then writes name into their NAME
     * column. No row is removed.
     */
    public void deleteFile(FilePath path, String name) {
        final ContentValues values = ContentValuesFactory.ofString("NAME", name);
        writeDb().update(
                "FEED_BLOCK_TO_FILE",
                values,
                "PARENT = ? AND NAME = ?", PathUtils.splitPath(path));
    }

    /**
     * Remote ids are written into the SQL text by varargValues, so null is passed as the bind
     * arguments. Link rows are not removed.
     */
    public void deleteBlocks(String... remoteIds) {
        final String varargValues = SqlFragments.varargValues(remoteIds);
        final String selection = "remote_id" + varargValues;
        writeDb().delete("FEED_BLOCKS", selection, (Object[]) null);
    }

    /**
     * Same columns as insertBlock, with visible_for_user set to true.
     */
    public long insertVisibleBlock(FeedBlock block) {
        final ContentValues values = blockValues(block);
        values.put("visible_for_user", true);
        return writeDb().insert("FEED_BLOCKS", 0, values);
    }

    /**
     * The argument is bound as the LIMIT, not as a filter. Passing 5 returns the five blocks with
     * the highest block_order, from any source.
     */
    public CursorRow<FeedBlock> queryBlocksWhere(int dataSource) {
        final String selection = "SELECT * FROM FEED_BLOCKS ORDER BY block_order DESC LIMIT ?";
        return new FeedBlockCursor(readDb().rawQuery(selection, StringArrays.of(dataSource)));
    }

    /**
     * Photo-selection blocks other than currentBlockId whose status is 20, 30 or 40. The statuses
     * are written into the SQL text, and the type and id are bound.
     */
    public CursorRow<FeedBlock> pendingBlocks(long currentBlockId) {
        final String statuses =
                "status" + SqlFragments.varargValues(new Integer[]{20, 30, 40});

        final String selection =
                "type=? AND _id!=? AND " + statuses;

        return queryBlocks(selection, StringArrays.of("photo_selection_block", currentBlockId));
    }

    @Override
    public void end() {
        dbHolder.end();
    }

    /**
     * Within one server order, moves every non-best file to fraction 1. IS_BEST rows keep their
     * fraction.
     */
    public void markNonBestFractions(long localId, int serverOrder) {
        final ContentValues values = ContentValuesFactory.ofInt("FRACTION", 1);
        writeDb().update(
                "FEED_BLOCK_TO_FILE",
                values,
                "BLOCK_ID = ? AND SERVER_ORDER = ? AND IS_BEST = 0",
                StringArrays.of(localId, serverOrder));
    }

    /**
     * Parses the string into a FilePath and counts link rows with its parent and name. Any count
     * above zero means true.
     */
    public boolean hasFile(String path) {
        final FilePath filePath = FilePath.fromString(path);

        final long rows = SqlTableHelper.countRows(
                dbHolder.getReadableDb(),
                "FEED_BLOCK_TO_FILE",
                "PARENT = ? AND NAME = ?",
                PathUtils.splitPath(filePath));

        return rows > 0;
    }

    /**
     * The status from blockValues is overwritten with 0, whatever status the block carried.
     */
    public long insertPendingBlock(FeedBlock block) {
        final ContentValues values = blockValues(block);
        values.put("visible_for_user", true);
        values.put("status", 0);
        return writeDb().insert("FEED_BLOCKS", 0, values);
    }

    /**
     * The table wipe commits in its own transaction before the preferences are cleared.
     */
    public void resetAll() {
        clearTables();
        prefs.clear();
    }

    public void setNextCollectionId(String id) {
        prefs.putString("NEXT_COLLECTION_ID", id);
    }

    /**
     * Counts only blocks of the "index" collection whose revision exceeds the given one.
     */
    public boolean hasNewerRevision(long revision) {
        final String qualifier = "revision > ? AND remote_collection_id = ?";
        final long byRevision = SqlTableHelper.countRows(readDb(), "FEED_BLOCKS", qualifier, StringArrays.of(revision, "index"));
        return byRevision > 0;
    }

    public void updateFilesCount(long localId, int filesCount) {
        final ContentValues values = ContentValuesFactory.ofInt("files_count", filesCount);
        writeDb().update("FEED_BLOCKS", values, "_id = ?", StringArrays.of(localId));
    }

    /**
     * Sorting IS_BEST descending with limit "1" yields at most one row. That row is a best item
     * when the block has one, otherwise any loaded item of the block.
     */
    public CursorRow<BlockItem> bestItems(long blockId) {
        return queryItemsOrdered("VIEW_LOADED_FEED_BLOCK_ITEMS", "BLOCK_ID=?", StringArrays.of(blockId), "IS_BEST DESC", "1");
    }

    @Override
    public void onBegin() {
        writeDb().beginTransaction();
    }

    /**
     * Rewrites all block columns from feedBlock, then forces status 10. The match is on remote id,
     * so every row sharing that id is changed.
     */
    public void markAsNotFound(FeedBlock feedBlock) {
        final ContentValues values = blockValues(feedBlock);
        values.put("status", 10);
        writeDb().update("FEED_BLOCKS", values, "remote_id = ?", StringArrays.of(feedBlock.getRemoteId()));
    }

    /**
     * The row count is narrowed to int.
     */
    public int countZeroFraction(long localBlockId) {
        return (int) SqlTableHelper.countRows(
                readDb(),
                "FEED_LOADED_BLOCK_ITEMS",
                "FRACTION = 0 AND BLOCK_ID = ?",
                StringArrays.of(localBlockId));
    }

    /**
     * Marks the open transaction successful, following the
     * beginTransaction/setTransactionSuccessful/endTransaction pattern that clearTables also uses.
     */
    @Override
    public void onCommit() {
        writeDb().setTransactionSuccessful();
    }

    public CursorRow<BlockItem> itemsOfBlock(long localBlockId) {
        return queryItems("FEED_LOADED_BLOCK_ITEMS", "BLOCK_ID = ?", StringArrays.of(localBlockId), null);
    }

    @Override
    public void onEnd() {
        writeDb().endTransaction();
    }

    /**
     * The items query always builds a FeedBlockDataCursor, so unwrapping cannot hit a different
     * cursor type.
     */
    public DiskItemCursor cursorOfBlock(long localBlockId) {
        return unwrapCursor(itemsOfBlock(localBlockId));
    }

    /**
     * Both deletes share one transaction, and endTransaction runs in finally. If either delete
     * throws before setTransactionSuccessful, the wipe is not committed.
     */
    public void clearTables() {
        final DatabaseWrapper db = writeDb();
        db.beginTransaction();
        try {
            db.delete("FEED_BLOCKS", (String) null, (Object[]) null);
            db.delete("FEED_BLOCK_TO_FILE", (String) null, (Object[]) null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads the block with this local id, deletes it and its link rows, and returns the block, or
     * null if none matched. The deletes still run when nothing matched. SneakyThrows rethrows
     * checked exceptions from closing the cursor without declaring them.
     */
    @SneakyThrows
    public FeedBlock takeBlock(long localId) {
        try (final CursorRow<FeedBlock> c = allBlocks(localId)) {
            final FeedBlock result = c.getSingleOrNull();
            // The read cursor is closed before the writes start.
            c.close();
            final DatabaseWrapper db = writeDb();
            db.delete("FEED_BLOCKS", "_id = ?", StringArrays.of(localId));
            db.delete("FEED_BLOCK_TO_FILE", "BLOCK_ID = ?", StringArrays.of(localId));
            return result;
        }
    }

    public void makeAllVisible() {
        final ContentValues values = ContentValuesFactory.ofBoolean("visible_for_user", true);
        writeDb().update("FEED_BLOCKS", values, null, null);
    }

    /**
     * Blocks whose data_source is 0.
     */
    public CursorRow<FeedBlock> blocksWithSource() {
        return queryBlocks("data_source = ?", StringArrays.of(0));
    }

    /**
     * Deletes this block's link rows whose SERVER_ORDER appears in FEED_MISSED_BLOCK_ITEMS. The
     * subquery lists server orders from all blocks, not only this one.
     */
    public void deleteMissedOrder(long localBlockId) {
        writeDb().delete(
                "FEED_BLOCK_TO_FILE",
                "SERVER_ORDER" + SqlFragments.inSubquery("SERVER_ORDER FROM FEED_MISSED_BLOCK_ITEMS") + " AND BLOCK_ID = ?",
                StringArrays.of(localBlockId));
    }

    /**
     * Blocks with data_source 0 that are also marked visible_for_user.
     */
    public CursorRow<FeedBlock> visibleRemoteBlocks() {
        return queryBlocks("data_source = ? AND visible_for_user = 1", StringArrays.of(0));
    }

    /**
     * Returned with the highest server order first.
     */
    public CursorRow<BlockItem> missedItems(long localBlockId) {
        return queryItems("FEED_MISSED_BLOCK_ITEMS", "BLOCK_ID = ?", StringArrays.of(localBlockId), "SERVER_ORDER DESC");
    }

    /**
     * First-fraction items across every visible block, unordered.
     */
    public CursorRow<BlockItem> visibleFirstItems() {
        return queryItems("VIEW_LOADED_FEED_BLOCK_ITEMS",
                "FRACTION = 0 AND visible_for_user = 1", null, null);
    }

    public void deleteFilesOfBlock(long localBlockId) {
        writeDb().delete("FEED_BLOCK_TO_FILE", "BLOCK_ID = ?", StringArrays.of(localBlockId));
    }

    /**
     * Returns a raw Cursor that the caller must close.
     */
    public Cursor firstFractionCursor() {
        return readDb().query("VIEW_FIRST_FRACTIONS_COUNT",
                null,
                "visible_for_user = 1",
                null,
                null,
                null,
                null);
    }

    /**
     * Keeps the previous value. With a stored revision of 7, rotateRevision(9) leaves previous 7
     * and current 9. A missing value reads as 0.
     */
    public void rotateRevision(long revision) {
        final long old = prefs.getLong("INDEX_COLLECTION_REVISION", 0L);
        prefs.putLong("INDEX_COLLECTION_PREV_REVISION", old);
        prefs.putLong("INDEX_COLLECTION_REVISION", revision);
    }

    /**
     * Moves every block with status -10 back to status 0.
     */
    public void resetStatus() {
        final ContentValues values = ContentValuesFactory.ofInt("status", 0);
        writeDb().update("FEED_BLOCKS", values, "status = -10", null);
    }

    /**
     * Removes blocks whose files_count is zero or negative; their link rows are left in place.
     */
    public void deleteEmptyBlocks() {
        writeDb().delete("FEED_BLOCKS", "files_count <= 0", SqlFragments.EMPTY_ARGS);
    }

    public CursorRow<FeedBlock> blockIdsMissingItems() {
        return queryBlocks(missedBlockIdsSql, SqlFragments.EMPTY_ARGS);
    }

    public long currentRevision() {
        return prefs.getLong("INDEX_COLLECTION_REVISION", 0L);
    }

    public long previousRevision() {
        return prefs.getLong("INDEX_COLLECTION_PREV_REVISION", 0L);
    }

    /**
     * Copies the current revision into the previous one. After this, previousRevision equals
     * currentRevision until the next rotateRevision.
     */
    public void commitRevision() {
        final long revision = prefs.getLong("INDEX_COLLECTION_REVISION", 0L);
        prefs.putLong("INDEX_COLLECTION_PREV_REVISION", revision);
    }

    /**
     * Null until setNextCollectionId stores a value, and again after resetAll.
     */
    public String nextCollectionId() {
        return prefs.getString("NEXT_COLLECTION_ID", null);
    }

    /**
     * Fetched from the helper on each call; nothing is cached here.
     */
    public DatabaseWrapper readDb() {
        return dbHolder.getReadableDb();
    }

    public DatabaseWrapper writeDb() {
        return dbHolder.getWritableDb();
    }
}
