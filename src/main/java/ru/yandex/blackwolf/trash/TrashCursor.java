/*
 * Reads trash rows from a database cursor and exposes them as TrashItem. The cursor itself answers
 * the getters for its current row. toItem instead copies that row into an immutable snapshot.
 * Column positions are looked up by name once per instance, so the wrapped cursor is expected to
 * carry the columns listed in COLUMNS. readRow returns the snapshot form, so a returned row keeps
 * its values after the cursor moves on.
 */
package ru.yandex.blackwolf.trash;

import android.database.Cursor;
import android.database.MatrixCursor;

import ru.yandex.blackwolf.util.CursorRow;

public class TrashCursor extends CursorRow implements TrashItem {
    /**
     * Column names of the trash rows; they also give the schema of the shared empty cursor.
     */
    private static final String[] COLUMNS = new String[]{"path", "dir", "etag", "displayName", "size", "deleted", "mimeType", "mediaType", "hasThumbnail"};
    /**
     * A MatrixCursor with these columns and no rows, so iterating it yields nothing.
     */
    public static final TrashCursor EMPTY = new TrashCursor(new MatrixCursor(COLUMNS, 0));
    /**
     * Field initializers run after the super(cursor) call, so each index is resolved once per
     * instance after the superclass constructor has finished.
     */
    private final int pathIndex = getColumnIndex("path");
    private final int dirIndex = getColumnIndex("dir");
    private final int etagIndex = getColumnIndex("etag");
    private final int displayNameIndex = getColumnIndex("displayName");
    private final int sizeIndex = getColumnIndex("size");
    private final int deletedIndex = getColumnIndex("deleted");
    private final int mimeTypeIndex = getColumnIndex("mimeType");
    private final int mediaTypeIndex = getColumnIndex("mediaType");
    private final int hasThumbnailIndex = getColumnIndex("hasThumbnail");

    @Override
    public long getDeleted() {
        return getLong(this.deletedIndex);
    }

    public TrashCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Object readRow() {
        // Each row read is turned into a detached TrashItem rather than handing out this moving
        // cursor.
        return toItem();
    }

    public TrashItem toItem() {
        // Copies every column of the current row into the builder, so the built item does not
        // change when the cursor advances.
        TrashItemBuilder element = new TrashItemBuilder();
        element
                .setDirectory(isDirectory())
                .setDisplayName(getDisplayName())
                .setEtag(getETag())
                .setHasThumbnail(hasThumbnail())
                .setDeleted(getDeleted()).setMediaType(getMediaType())
                .setMimeType(getMimeType()).setPath(getPath())
                .setSize(getSize());
        return element.build();
    }

    @Override
    public String getDisplayName() {
        return getString(this.displayNameIndex);
    }

    @Override
    public String getPath() {
        return getString(this.pathIndex);
    }

    @Override
    public long getLastModified() {
        // The trash has no separate modification time, so the deletion time is reported as the
        // last-modified time.
        return getDeleted();
    }

    @Override
    public boolean isDirectory() {
        // The writer stores this flag as 1 or 0 in the dir column.
        return isPositiveColumn(this.dirIndex);
    }

    @Override
    public String getETag() {
        return getString(this.etagIndex);
    }

    @Override
    public String getMimeType() {
        return getString(this.mimeTypeIndex);
    }

    @Override
    public String getMediaType() {
        return getString(this.mediaTypeIndex);
    }

    @Override
    public boolean hasThumbnail() {
        return isPositiveColumn(this.hasThumbnailIndex);
    }

    @Override
    public long getSize() {
        return getLong(this.sizeIndex);
    }
}
