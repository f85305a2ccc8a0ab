/*
 * States of an albums snapshot, each mapped to a fixed long code, with one shared
 * EnumColumnAdapter instance built from every constant.
 */
package ru.yandex.blackwolf.albums.model;

import ru.yandex.blackwolf.util.EnumColumnAdapter;
import ru.yandex.blackwolf.util.LongValueSource;

public enum AlbumsSnapshotStatus implements LongValueSource {
    CREATING(0),
    RECREATING(1),
    READY(2);
    
    /**
     * Code returned by getValue: CREATING 0, RECREATING 1, READY 2.
     */
    private final long value;

    private AlbumsSnapshotStatus(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return this.value;
    }

    public static final class EnumAdapter extends EnumColumnAdapter<AlbumsSnapshotStatus> {
        public static final EnumAdapter INSTANCE = new EnumAdapter();

        private EnumAdapter() {
            super(AlbumsSnapshotStatus.values());
        }
    }
}
