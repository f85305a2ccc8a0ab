/*
 * Reads upload-record rows into UploadedFileInfo objects. Column indexes are resolved once in the
 * constructor from the wrapped cursor, and readRow maps whichever row is current.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;

import ru.yandex.blackwolf.upload.UploadedFileInfo;
import ru.yandex.blackwolf.util.CursorRow;

public class UploadedFileCursor extends CursorRow {
    /**
     * The column names this cursor reads; a query projection built from this array supplies every
     * index the constructor looks up.
     */
    public static final String[] COLUMNS = {
            "src_name",
            "SIZE",
            "md5",
            "uploaded_time",
            "uploaded_path",
            "missed_at_server",
            "state",
            "from_autoupload"
    };

    private final int srcNameColumn;
    private final int sizeColumn;
    private final int md5Column;
    private final int uploadedTimeColumn;
    private final int uploadedPathColumn;
    private final int missedAtServerColumn;
    private final int stateColumn;
    private final int fromAutouploadColumn;

    public UploadedFileCursor(Cursor cursor) {
        super(cursor);
        // Android's getColumnIndex returns -1 for a column absent from the projection.
        srcNameColumn = cursor.getColumnIndex("src_name");
        sizeColumn = cursor.getColumnIndex("SIZE");
        md5Column = cursor.getColumnIndex("md5");
        uploadedTimeColumn = cursor.getColumnIndex("uploaded_time");
        uploadedPathColumn = cursor.getColumnIndex("uploaded_path");
        missedAtServerColumn = cursor.getColumnIndex("missed_at_server");
        stateColumn = cursor.getColumnIndex("state");
        fromAutouploadColumn = cursor.getColumnIndex("from_autoupload");
    }

    public UploadedFileInfo toUploadedFileInfo() {
        // from_autoupload is true only for exactly 1, while missed_at_server goes through
        // isPositiveColumn and state stays a raw int.
        return new UploadedFileInfo(getString(srcNameColumn), getLong(sizeColumn),
                getString(md5Column), getLong(uploadedTimeColumn), getString(uploadedPathColumn),
                isPositiveColumn(missedAtServerColumn), getInt(stateColumn),
                getInt(fromAutouploadColumn) == 1);
    }

    @Override
    public Object readRow() {
        return toUploadedFileInfo();
    }
}
