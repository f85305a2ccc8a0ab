/*
 * Row view over a preview-cache cursor that reads the parent and name columns and joins them into
 * a full path.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.database.Cursor;

import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.util.FilePath;

public class PreviewCacheCursor extends CursorRow<PreviewCacheRecord>
        implements PreviewCacheRecord {
    /**
     * Field initializers run after super(cursor), so the column indexes are looked up once, on the
     * wrapped cursor, at construction.
     */
    private final int parentColumn = getColumnIndex("PARENT");
    private final int nameColumn = getColumnIndex("NAME");
    private final int etagColumn = getColumnIndex("ETAG");
    private final  int mediaTypeColumn = getColumnIndex("MEDIA_TYPE");

    public PreviewCacheCursor(Cursor cursor) {
        super(cursor);
    }

    public String getName() {
        return getString(nameColumn);
    }

    public String getFullPath() {
        FilePath filePath = new FilePath(getParent(), getName());
        return filePath.getPath();
    }

    public String getParent() {
        return getString(parentColumn);
    }

}
