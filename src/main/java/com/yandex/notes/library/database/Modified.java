/*
 * Levels of local modification, each carrying a long code: none 0, meta 1, both 2.
 */
package com.yandex.notes.library.database;

public enum Modified {
    NONE(0L),
    META(1L),
    BOTH(2L);

    private final long value;

    public final long getValue() {
        return value;
    }

    private Modified(long value) {
        this.value = value;
    }


}
