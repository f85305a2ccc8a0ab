package com.yandex.notes.library.database;

import com.squareup.sqldelight.ColumnAdapter;

/**
 * Maps a LocalId to the long stored in its column and back.
 */
public final class IdColumnAdapter implements ColumnAdapter {
    public static final IdColumnAdapter INSTANCE;

    public LocalId wrap(long diskValue) {
        return LocalId.boxImpl(LocalId.constructorImpl(diskValue));
    }

    @Override
    public Object decode(Object databaseValue) {
        // The driver value is read as any Number and narrowed to long.
        return wrap(((Number) databaseValue).longValue());
    }

    public Long unwrap(long wrapped) {
        return wrapped;
    }

    @Override
    public Object encode(Object value) {
        // Fails with ClassCastException if given anything but a LocalId.
        return unwrap(((LocalId) value).unboxImpl());
    }

    private IdColumnAdapter() {
    }

    static {
        INSTANCE = new IdColumnAdapter();
    }
}
