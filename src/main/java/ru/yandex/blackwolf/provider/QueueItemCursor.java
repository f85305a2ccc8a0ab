/*
 * Extends DiskItemCursor for rows joined with the upload queue, reading queue columns through a
 * QueueCursor over the same cursor. Where hasQueueEntry holds, the mime type and media type come
 * from the queue columns instead of the disk columns. toDiskItem picks up these overrides.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;

import ru.yandex.blackwolf.PhotoMetadata;

public class QueueItemCursor extends DiskItemCursor implements PhotoMetadata {
    private final int idColumnOffset = getColumnIndex("");
    private final QueueCursor queueItem;

    public QueueItemCursor(Cursor cursor) {
        super(cursor);
        // The QueueCursor is built on the same underlying cursor as this one, so its getters read
        // the same row.
        queueItem = new QueueCursor(cursor);
    }

    @Override
    public long getDateTaken() {
        return hasQueueEntry() ? queueItem.getUploadedSize() : 0;
    }

    @Override
    public int getWidth() {
        return queueItem.getState();
    }

    @Override
    public int getHeight() {
        return queueItem.getErrorReason();
    }

    @Override
    public String getPath() {
        // A queue row shows its destination as the view's PARENT and NAME
        return super.getPath();
    }

    @Override
    public long getLong(int columnIndex) {
        long value = super.getLong(columnIndex);
        if (columnIndex == idColumnOffset && value < 0) {
            value += Integer.MAX_VALUE;
        }
        return value;
    }

    @Override
    public String getMimeType() {
        return hasQueueEntry() ? queueItem.getMimeType() : super.getMimeType();
    }

    @Override
    public String getMediaType() {
        return hasQueueEntry() ? queueItem.getTypeCategory() : super.getMediaType();
    }

    /**
     * A row counts as having a queue entry unless getWidth, which returns the queue state, is -1.
     * DiskQueries uses the same value in its state != -1 filter.
     */
    public boolean hasQueueEntry() {
        return getWidth() != -1;
    }

    @Override
    public String toString() {
        int position = getPosition();
        // Positions outside 0 to count-1 are reported instead of read, so toString still works on
        // an unpositioned cursor.
        if (position < 0 || position >= getCount()) {
            return "BAD position";
        } else {
            return getDisplayName();
        }
    }
}
