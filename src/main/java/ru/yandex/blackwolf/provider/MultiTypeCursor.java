/*
 * Reads upload items from one cursor whose rows can belong to different upload kinds. For each
 * row, the virtual_type column picks a reader that the matching UploadDao built around this same
 * cursor. Every reader therefore reads the row this cursor is on.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.Map;

import ru.yandex.blackwolf.upload.UploadDao;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.util.CursorRow;

public class MultiTypeCursor extends CursorRow<UploadItem> {

    private final SparseArray<CursorRow<UploadItem>> readers;
    private final int typeColumn;

    public MultiTypeCursor(Cursor cursor, Map<Integer, UploadDao> supportedDao) {
        super(cursor);
        readers = new SparseArray<CursorRow<UploadItem>>(supportedDao.size());
        registerReaders(supportedDao);
        typeColumn = cursor.getColumnIndex("virtual_type");
    }

    private void registerReaders(Map<Integer, UploadDao> supportedDao) {
        // Registers one reader per map key, and filterItems receives this cursor rather than the
        // raw one.
        for (Integer type : supportedDao.keySet()) {
            UploadDao dao = supportedDao.get(type);
            readers.put(type, dao.filterItems(this));
        }
    }

    private int getVirtualType() {
        return getInt(typeColumn);
    }

    public UploadItem readItem() {
        int type = getVirtualType();
        CursorRow<UploadItem> reader = readers.get(type);
        // A row whose type has no registered reader throws, naming that type.
        if (reader == null) {
            throw new RuntimeException("Unsupported type:" + type);
        }
        return reader.readRow();
    }

    @Override
    public UploadItem readRow() {
        return readItem();
    }
}
