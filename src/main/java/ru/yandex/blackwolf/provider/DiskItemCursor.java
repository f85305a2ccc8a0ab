/*
 * Wraps a disk-table cursor as a DiskFileItem view of its current row, reading typed columns
 * through indexes resolved once. toDiskItem turns each row into a standalone item. buildDiskUri
 * maps a disk path onto this provider's disk URI. toDiskItem calls overridable getters, so
 * subclasses such as QueueItemCursor change the items it builds.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;

public class DiskItemCursor extends BaseDiskCursor<DiskFileItem> implements DiskFileItem {
    /**
     * Field initializers run after the super(cursor) call, so these lookups already see the
     * wrapped cursor.
     */
    private final int idColumn = getColumnIndex("_id");
    private final int isDirColumn = getColumnIndex("IS_DIR");
    private final int lastModifiedColumn = getColumnIndex("LAST_MODIFIED");
    private final int readonlyColumn = getColumnIndex("READONLY");
    private final int publicUrlColumn = getColumnIndex("PUBLIC_URL");
    private final int displayNameColumn = getColumnIndex("DISPLAY_NAME_TOLOWER");
    private final int etimeColumn = getColumnIndex("ETIME");
    private final int yearMonthColumn = getColumnIndex("YEAR_MONTH");
    private final int etagColumn = getColumnIndex("ETAG_LOCAL");
    private final int mpfsFileIdColumn = getColumnIndex("MPFS_FILE_ID");
    private final int hasThumbnailColumn = getColumnIndex("HAS_THUMBNAIL");
    private final int lastAccessColumn = getColumnIndex("LAST_ACCESS");
    private final int aspectRatioColumn = getColumnIndex("ASPECT_RATIO");
    /**
     * Prefix form of diskRoot, computed once when the class loads and compared in buildDiskUri.
     */
    private static final String DISK_PREFIX = DiskDatabase.diskRoot.getPath() + "/";

    public DiskItemCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Builds the URI to the folder yaDiskPath
     * @param yaDiskPath /disk/dir1/dir2 or a path under {@link DiskDatabase#diskRoot}
     * @return {@link android.net.Uri}
     */
    public static Uri buildDiskUri(Context context, String yaDiskPath) {
        // The path is escaped first, so the prefix checks below compare the escaped text.
        yaDiskPath = com.yandex.disk.client.XmlUtils.escape(yaDiskPath);
        String appendPath;
        // Both root forms map to the bare disk URI. "/disk/dir1/dir2" yields appendPath
        // "dir1/dir2", and any other prefix throws IllegalArgumentException.
        if ("/disk".equals(yaDiskPath) || DiskDatabase.diskRoot.getPath().equals(yaDiskPath)) {
            appendPath = "";
        } else if (yaDiskPath.startsWith("/disk/")) {
            appendPath = yaDiskPath.substring("/disk/".length());
        } else if (yaDiskPath.startsWith(DISK_PREFIX)) {
            appendPath = yaDiskPath.substring(DISK_PREFIX.length());
        } else {
            throw new IllegalArgumentException("Unexpected prefix! File name : " + yaDiskPath + "; Expected /disk/ or " + DISK_PREFIX);
        }
        Uri diskUri = DiskContentProvider.buildUri(context, "disk");
        if (appendPath.length() == 0) {
            return diskUri;
        } else {
            // withAppendedPath appends the remainder as an already-encoded path, so its slashes
            // stay separators: the result is the disk URI followed by /dir1/dir2.
            return Uri.withAppendedPath(diskUri, appendPath);
        }
    }

    @Override
    public String getResourceId() {
        // No resource id is read from the cursor, and toDiskItem passes this null on to the
        // factory.
        return null;
    }

    @Override
    public DiskFileItem readRow() {
        return toDiskItem();
    }

    @Override
    public String getMpfsFileId() {
        return getString(mpfsFileIdColumn);
    }

    @Override
    public String getPublicUrl() {
        return getString(publicUrlColumn);
    }

    @Override
    public int getAspectRatio() {
        return getInt(aspectRatioColumn);
    }

    @Override
    public long getLastModified() {
        return getLong(lastModifiedColumn);
    }

    @Override
    public boolean isDirectory() {
        return isPositiveColumn(isDirColumn);
    }

    @Override
    public boolean isReadonly() {
        return isPositiveColumn(readonlyColumn);
    }

    @Override
    public long getEtime() {
        return getLong(etimeColumn);
    }

    @Override
    public String getETagLocal() {
        return getString(etagColumn);
    }

    @Override
    public boolean hasThumbnail() {
        return isPositiveColumn(hasThumbnailColumn);
    }

    /**
     * Reads every value of the current row into locals and passes them to DiskItemFactory.create,
     * with null as the second argument. The factory receives plain values and no reference to this
     * cursor.
     */
    public DiskFileItem toDiskItem() {
        String displayName = getDisplayName();
        String resourceId = getResourceId();
        long size = getSize();
        final boolean directory = isDirectory();
        final String etag = getETag();
        final long modified = getLastModified();
        final String mimeType = getMimeType();
        // getPath, getMimeType and getMediaType are virtual, so a QueueItemCursor supplies its own
        // values here.
        final String path = getPath();
        final boolean shared = isShared();
        final boolean readonly = isReadonly();
        final String etagLocal = getETagLocal();
        final FileItem.OfflineMark offlineMark = getOfflineMark();
        final String mpfsFileId = getMpfsFileId();
        final String mediaType = getMediaType();
        boolean hasThumbnail = hasThumbnail();
        int aspectRatio = getAspectRatio();

        return DiskItemFactory.create(displayName, null, path, resourceId, size, modified, directory,
                etag, mimeType, shared, readonly, getPublicUrl(), getEtime(), mediaType, etagLocal,
                offlineMark, mpfsFileId, hasThumbnail, aspectRatio);
    }

    public int getId() {
        return getInt(idColumn);
    }

    public long getYearMonth() {
        return getLong(yearMonthColumn);
    }

    public long getLastAccess() {
        return getLong(lastAccessColumn);
    }

}
