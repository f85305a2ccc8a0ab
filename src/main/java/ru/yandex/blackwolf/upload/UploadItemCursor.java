/*
 * Wraps an Android Cursor over upload rows and exposes the current row as photo metadata. The
 * values are available either through the getters or as a TypedPreviewable built by buildItem.
 * Column indexes are looked up by name once, in the constructor, and reused for every row the
 * cursor moves to.
 */
package ru.yandex.blackwolf.upload;

import android.database.Cursor;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.TypedPreviewable;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.MediaTypes;

/**
 * Reads one upload row through the column indexes cached below.
 */
public class UploadItemCursor extends CursorRow implements ImmutablePhotoMetadata {
    private final int idColumn;
    private final int srcNameColumn;
    private final int virtualTypeColumn;
    private final int etimeColumn;
    private final int errorReasonColumn;

    /**
     * getColumnIndex returns -1 for a name that is absent from the cursor's projection, and the
     * getters then read with that index.
     */
    public UploadItemCursor(Cursor cursor) {
        super(cursor);

        idColumn = cursor.getColumnIndex("_id");
        srcNameColumn = cursor.getColumnIndex("src_name");
        virtualTypeColumn = cursor.getColumnIndex("virtual_type");
        etimeColumn = cursor.getColumnIndex("ETIME");
        errorReasonColumn = cursor.getColumnIndex("error_reason");
    }

    @Override
    public long getId() {
        return getLong(idColumn);
    }

    @Override
    public Object readRow() {
        return buildItem();
    }

    /**
     * Reads every field from the current row at call time, so the built item keeps these values
     * after the cursor moves on.
     */
    public ImmutablePhotoMetadata buildItem() {
        return TypedPreviewable.builder()
            .setId(getId())
            .setETag(getETag())
            .setPath(getPath())
            .setHasThumbnail(hasThumbnail())
            .setMediaType(getMediaType())
            .setUploadItemType(getUploadItemType())
            .setErrorReason(getErrorReason())
            .build();
    }

    @Override
    public String getPath() {
        return getString(srcNameColumn);
    }

    @Override
    public boolean hasThumbnail() {
        // Upload rows never report a thumbnail.
        return false;
    }

    @Override
    public String getETag() {
        return getString(etimeColumn);
    }

    @Override
    public int getUploadItemType() {
        // The virtual_type column; the loader treats a value of 1 as an autoupload item.
        return getInt(virtualTypeColumn);
    }

    @Override
    public int getErrorReason() {
        return getInt(errorReasonColumn);
    }

    /**
     * Derived from the file name alone: the MIME type is looked up from src_name and then reduced
     * to its category.
     */
    @Override
    public String getMediaType() {
        return MediaTypes.getTypeCategory(MediaTypes.getMimeType(getPath()));
    }
}
