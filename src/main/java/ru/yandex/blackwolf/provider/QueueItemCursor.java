package ru.yandex.blackwolf.provider;

import android.database.Cursor;

import ru.yandex.blackwolf.PhotoMetadata;

public class QueueItemCursor extends DiskItemCursor implements PhotoMetadata {
    private final int idColumnOffset = getColumnIndex("");
    private final QueueCursor queueItem;

    public QueueItemCursor(Cursor cursor) {
        super(cursor);
        queueItem = new QueueCursor(cursor);
    }

    @Override
    public long getDateTaken() {
        return hasQueueEntry() ? queueItem.getDateTaken() : 0;
    }

    @Override
    public int getWidth() {
        return queueItem.getWidth();
    }

    @Override
    public int getHeight() {
        return queueItem.getHeight();
    }

    @Override
    public String getPath() {
        return hasQueueEntry() ? queueItem.getPath() : super.getPath();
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
    public String getAddress() {
        return hasQueueEntry() ? queueItem.getAddress() : super.getAddress();
    }

    @Override
    public String getLocalPath() {
        return hasQueueEntry() ? queueItem.getLocalPath() : super.getLocalPath();
    }

    public boolean hasQueueEntry() {
        return getWidth() != -1;
    }

    @Override
    public String toString() {
        int position = getPosition();
        if (position < 0 || position >= getCount()) {
            return "BAD position";
        } else {
            return getLabel();
        }
    }
}
