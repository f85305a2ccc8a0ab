/*
 * Exposes the current row of a wrapped disk-item cursor as a FileItem, reading each property from
 * a fixed upper-case column name. Column indexes are looked up once when the object is built. They
 * are reused for every row as the cursor moves, so each getter is a plain indexed read.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.CursorRow;

public class BaseDiskCursor<T> extends CursorRow<T> implements FileItem {

    /**
     * Field initializers run after super(cursor) returns, so the wrapped cursor is already set
     * when these lookups happen.
     */
    private final int mediaTypeColumn = getColumnIndex("MEDIA_TYPE");
    private final int displayNameColumn = getColumnIndex("DISPLAY_NAME");
    private final int parentColumn = getColumnIndex("PARENT");
    private final int nameColumn = getColumnIndex("NAME");
    private final int mimeTypeColumn = getColumnIndex("MIME_TYPE");
    private final int offlineMarkColumn = getColumnIndex("OFFLINE_MARK");
    private final int etagColumn = getColumnIndex("ETAG");
    private final int etagLocalColumn = getColumnIndex("ETAG_LOCAL");
    private final int sizeColumn = getColumnIndex("SIZE");
    private final int eTimeColumn = getColumnIndex("ETIME");
    private final int readonlyColumn = getColumnIndex("READONLY");
    private final int sharedColumn = getColumnIndex("SHARED");
    private final int publicUrlColumn = getColumnIndex("PUBLIC_URL");
    private final int lastModifiedColumn = getColumnIndex("LAST_MODIFIED");

    public BaseDiskCursor(Cursor cursor) {
        super(cursor);
    }


    @Override
    public String getPublicUrl() {
        return getString(publicUrlColumn);
    }

    @Override
    public String getDisplayName() {
        return getString(displayNameColumn);
    }

    public String getName() {
        return getString(nameColumn);
    }

    @Override
    public String getPath() {
        // Joins parent and name with one slash. For example, parent "/disk/photos" and name
        // "a.jpg" give "/disk/photos/a.jpg". A trailing slash already in parent is not checked
        // for.
        String parent = getString(parentColumn);
        String name = getString(nameColumn);
        return parent + "/" + name;
    }

    @Override
    public boolean isDirectory() {
        // Every row is reported as a file, whatever its columns hold.
        return false;
    }

    @Override
    public String getParentPath() {
        return getString(parentColumn);
    }

    @Override
    public String getETag() {
        return getString(etagColumn);
    }

    @Override
    public String getMimeType() {
        return getString(mimeTypeColumn);
    }

    @Override
    public boolean isShared() {
        return isPositiveColumn(sharedColumn);
    }
    
    @Override
    public boolean isReadonly() {
        return isPositiveColumn(readonlyColumn);
    }

    @Override
    public long getEtime() {
        return getLong(eTimeColumn);
    }

    @Override
    public FileItem.OfflineMark getOfflineMark() {
        // The stored integer is mapped back to the enum through OfflineMark.valueOf(int).
        return OfflineMark.valueOf(getInt(offlineMarkColumn));
    }

    @Override
    public String getETagLocal() {
        return getString(etagLocalColumn);
    }

    @Override
    public String getMediaType() {
        return getString(mediaTypeColumn);
    }

    @Override
    public boolean hasThumbnail() {
        // Constant; no column is read.
        return true;
    }

    @Override
    public long getLastModified() {
        return getLong(lastModifiedColumn);
    }

    @Override
    public long getSize() {
        return getLong(sizeColumn);
    }

}
