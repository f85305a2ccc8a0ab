/*
 * Result posted with ExportReady: the planned entries, plus whether any target path already
 * existed when the list was built. The list passed in is held as is.
 */
package ru.yandex.blackwolf.export;

import java.util.List;

public class ExportListResult {
    private final List<ExportedFileInfo> items;
    private final boolean hasExistingFiles;

    public ExportListResult(List<ExportedFileInfo> items, boolean hasExistingFiles) {
        this.items = items;
        this.hasExistingFiles = hasExistingFiles;
    }

    public List<ExportedFileInfo> getItems() {
        return items;
    }

    public boolean hasExistingFiles() {
        return hasExistingFiles;
    }
}
