/*
 * Album fetch states, each tied to a fixed long code through LongValueSource, with one shared
 * EnumColumnAdapter instance built from every constant.
 */
package ru.yandex.blackwolf.albums.model;

import ru.yandex.blackwolf.util.EnumColumnAdapter;
import ru.yandex.blackwolf.util.LongValueSource;

public enum AlbumFetchStatus implements LongValueSource {
    PROCESSING(0),
    COMPLETED(1),
    SURVIVED(2);
    
    /**
     * Code returned by getValue; here it follows declaration order, PROCESSING 0, COMPLETED 1,
     * SURVIVED 2.
     */
    private final long value;

    private AlbumFetchStatus(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return this.value;
    }

    public static final class EnumAdapter extends EnumColumnAdapter<AlbumFetchStatus> {
        public static final EnumAdapter INSTANCE = new EnumAdapter();

        private EnumAdapter() {
            super(AlbumFetchStatus.values());
        }
    }
}
