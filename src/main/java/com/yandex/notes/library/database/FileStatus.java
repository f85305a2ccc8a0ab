/*
 * Attached-file sync states, each carrying a fixed long code, 0 to 3, via getValue.
 */
package com.yandex.notes.library.database;

public enum FileStatus {
    WAITING_DOWNLOAD(0L), WAITING_UPLOAD(1L), WAITING_DELETE(2L), OK(3L);

    private final long value;

    public final long getValue() {
        return this.value;
    }

    private FileStatus(long value) {
        this.value = value;
    }
}
