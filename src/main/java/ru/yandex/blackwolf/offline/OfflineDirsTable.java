/*
 * Reads and writes the FILE_INDEX table of index.db through IndexDatabaseHelper, storing one row
 * per path as a parent and a name. saveFile and upsert write rows, updateEtag changes them,
 * findFile and listChildren read them as FileIndexCursor, and deletes remove rows singly, by
 * subtree or all at once. Subtree selections build PARENT/NAME/ from each row and match it against
 * the escaped path. As a TransactionListener, the table lets callers wrap a series of these calls
 * in one database transaction through onBegin, onCommit and onEnd.
 */
package ru.yandex.blackwolf.offline;

import android.content.ContentValues;
import android.database.Cursor;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.BooleanIntConverter;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.util.FilePath;

@Singleton
public class OfflineDirsTable implements TransactionListener {

    /**
     * Rebuilds each row's full path with a trailing slash, so PARENT /a and NAME b give /a/b/. It
     * compares that with the clause SqlTableHelper.toLikeClause makes from ?/%, whose single
     * argument is the escaped path.
     */
    private static final String childPathPattern = "PARENT||'/'||NAME||'/'" +
            SqlTableHelper.toLikeClause("?/%");

    private final IndexDatabaseHelper databaseHelper;

    @Inject
    public OfflineDirsTable(IndexDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Wraps the raw cursor in FileIndexCursor and returns it still open; reading and closing it is
     * left to the caller.
     */
    private FileIndexCursor query(String[] columns, String selection, String[] selectionArgs,
                                  String orderBy) {
        return new FileIndexCursor(databaseHelper.getWritableDb()
                .query("FILE_INDEX", columns, selection, selectionArgs,
                        null, null, orderBy));
    }

    /**
     * The path goes through SqlTableHelper.escapeLike because it fills the pattern of
     * childPathPattern; the equality selections bind paths unescaped.
     */
    private static String[] escapedArgs(String path) {
        String escaped = SqlTableHelper.escapeLike(path);
        return ArrayUtils2.toStrings(new String[]{escaped});
    }

    public void deleteAll() {
        databaseHelper.getReadableDb().delete("FILE_INDEX", null, null);
    }

    public void deleteChildren(String path) {
        databaseHelper.getReadableDb().delete("FILE_INDEX",
                childPathPattern, escapedArgs(path));
    }

    /**
     * Matches the exact row by parent and name. When no such row exists, nothing is written and no
     * row is created.
     */
    public void updateEtag(String path, String etag) {
        FilePath filePath = new FilePath(path);
        ContentValues values = new ContentValues(1);
        values.put("INDEX_ETAG", etag);
        String selection = "PARENT = ? AND NAME = ?";
        databaseHelper.getReadableDb().update("FILE_INDEX", values, selection,
                ArrayUtils2.toStrings(new Object[]{filePath.getParentPath(), filePath.getName()}));
    }

    /**
     * Always writes IS_DIR as true, along with the id, the split path and the flags. Hashes,
     * sizes, times and types are not set, so an existing row keeps its values and a new row leaves
     * them null.
     */
    public void saveFile(String mpfsId, String path, boolean isPublic, boolean isInvisible,
                         boolean isSharedDir, boolean isReadOnly, boolean isContentNotAvail,
                         boolean hasMetadata) {
        FilePath filePath = new FilePath(path);
        upsert(new FileIndexRowBuilder()
                .setDir(true)
                .setMpfsId(mpfsId)
                .setParent(filePath.getParentPath())
                .setName(filePath.getName())
                .setPublic(isPublic)
                .setInvisible(isInvisible)
                .setContentNotAvail(isContentNotAvail)
                .setSharedDir(isSharedDir)
                .setReadOnly(isReadOnly)
                .setHasMetadata(hasMetadata)
        );
    }

    /**
     * Updates first and inserts only when no row matched, so the builder must carry PARENT, NAME
     * and IS_DIR. An update writes only the columns set in the builder. If a row with the same
     * parent and name exists but its IS_DIR differs, the update matches nothing, and the insert
     * then meets the PARENT/NAME key declared with ON CONFLICT REPLACE.
     */
    public void upsert(FileIndexRowBuilder values) {
        DatabaseWrapper db = databaseHelper.getReadableDb();
        ContentValues contentValues = values.getValues();
        int updated = db.update("FILE_INDEX", contentValues,
                "PARENT = ? AND NAME = ? AND IS_DIR = ?",
                ArrayUtils2.toStrings(new Object[]{contentValues.getAsString("PARENT"),
                        contentValues.getAsString("NAME"),
                        BooleanIntConverter.toInt(
                                contentValues.getAsBoolean("IS_DIR")
                        )}));
        if (updated < 1) {
            db.insert("FILE_INDEX", 0, contentValues);
        }
    }


    /**
     * Splits the path into parent and name and matches both with plain equality, which needs no
     * LIKE escaping.
     */
    public FileIndexCursor findFile(String path) {
        FilePath filePath = new FilePath(path);
        String selection = "PARENT = ? AND NAME = ?";
        return query(null, selection, new String[]{filePath.getParentPath(), filePath.getName()}, null);
    }

    /**
     * Returns the rows the child pattern matches, ordered by parent, then by IS_DIR ascending,
     * then by name, so each parent's rows come together.
     */
    public FileIndexCursor listChildren(String path) {
        return query(null, childPathPattern, escapedArgs(path),
                "PARENT, IS_DIR, NAME"
        );
    }

    /**
     * Deletes the rows childPathPattern matches for the path, using the same selection and
     * argument as deleteChildren.
     */
    public void removeDir(String path) {
        databaseHelper.getReadableDb().delete("FILE_INDEX",
                childPathPattern, escapedArgs(path));
    }

    /**
     * Removes the row of the path itself and every row below it.
     */
    public void deleteByPath(String path) {
        FilePath filePath = new FilePath(path);
        databaseHelper.getReadableDb().delete("FILE_INDEX", "PARENT = ? AND NAME = ?",
                ArrayUtils2.toStrings(new Object[]{filePath.getParentPath(), filePath.getName()}));
        // The two deletes run without a transaction of their own; callers who need them to happen
        // together wrap them in onBegin and onEnd.
        deleteChildren(path);
    }

    @Override
    public void onBegin() {
        // Calls pair as onBegin, optionally onCommit, then onEnd, all on the same database object
        // that the writes here use.
        databaseHelper.getReadableDb().beginTransaction();
    }

    @Override
    public void onCommit() {
        // Marks the open transaction successful without ending it, so onEnd still has to follow.
        databaseHelper.getReadableDb().setTransactionSuccessful();
    }

    @Override
    public void onEnd() {
        // Ends the transaction opened by onBegin; if onCommit was not called first, it is not
        // marked successful.
        databaseHelper.getReadableDb().endTransaction();
    }

    /**
     * Reads FILE_INDEX rows through column indexes that are looked up once, when the cursor is
     * wrapped.
     */
    public static class FileIndexCursor extends CursorRow<Void> {

        private final int mpfsIdColumn;
        private final int parentColumn;
        private final int nameColumn;
        private final int md5Column;
        private final int sha256Column;
        private final int fileSizeColumn;
        private final int isPublicColumn;
        private final int isInvisibleColumn;
        private final int isContentNotAvailColumn;
        private final int isSharedDirColumn;
        private final int hasMetadataColumn;
        private final int isDirColumn;
        private final int indexEtagColumn;
        private final int isReadOnlyColumn;
        private final int lastModifiedColumn;
        private final int etimeColumn;
        private final int mediaTypeColumn;
        private final int mimeTypeColumn;

        public FileIndexCursor(Cursor cursor) {
            super(cursor);

            // Cursor.getColumnIndex returns -1 for a column absent from the result; query passes
            // null columns, so every table column is present here.
            mpfsIdColumn = cursor.getColumnIndex("MPFS_ID");
            parentColumn = cursor.getColumnIndex("PARENT");
            nameColumn = cursor.getColumnIndex("NAME");
            md5Column = cursor.getColumnIndex("MD5");
            sha256Column = cursor.getColumnIndex("SHA256");
            fileSizeColumn = cursor.getColumnIndex("FILE_SIZE");
            isPublicColumn = cursor.getColumnIndex("IS_PUBLIC");
            isInvisibleColumn = cursor.getColumnIndex("IS_INVISIBLE");
            isContentNotAvailColumn = cursor.getColumnIndex(
                    "IS_CONTENT_NOT_AVAIL"
            );
            isSharedDirColumn = cursor.getColumnIndex(
                    "IS_SHARED_DIR"
            );
            hasMetadataColumn = cursor.getColumnIndex(
                    "HAS_METADATA"
            );
            isDirColumn = cursor.getColumnIndex("IS_DIR");
            indexEtagColumn = cursor.getColumnIndex("INDEX_ETAG");
            isReadOnlyColumn = cursor.getColumnIndex("IS_READ_ONLY");
            lastModifiedColumn = cursor.getColumnIndex(
                    "LAST_MODIFIED"
            );
            etimeColumn = cursor.getColumnIndex("ETIME");
            mediaTypeColumn = cursor.getColumnIndex("MEDIA_TYPE");
            mimeTypeColumn = cursor.getColumnIndex("MIME_TYPE");
        }

        public String getMpfsId() {
            return getString(mpfsIdColumn);
        }

        public String getParent() {
            return getString(parentColumn);
        }

        public String getName() {
            return getString(nameColumn);
        }

        /**
         * Joins parent and name back into one path with FilePath, reversing the split that the
         * writers perform.
         */
        public String getPath() {
            return new FilePath(getParent(), getName()).getPath();
        }

        public String getMd5() {
            return getString(md5Column);
        }

        public long getFileSize() {
            return getLong(fileSizeColumn);
        }

        public boolean isPublic() {
            return isPositiveColumn(isPublicColumn);
        }

        public boolean isInvisible() {
            return isPositiveColumn(isInvisibleColumn);
        }

        public boolean isSharedDir() {
            return isPositiveColumn(isSharedDirColumn);
        }

        public boolean isDir() {
            return isPositiveColumn(isDirColumn);
        }

        public boolean isReadOnly() {
            return isPositiveColumn(isReadOnlyColumn);
        }

        public String getIndexEtag() {
            return getString(indexEtagColumn);
        }

        public long getLastModified() {
            return getLong(lastModifiedColumn);
        }

        public long getEtime() {
            return getLong(etimeColumn);
        }

        public String getMediaType() {
            return getString(mediaTypeColumn);
        }

        public String getMimeType() {
            return getString(mimeTypeColumn);
        }

    }

}
