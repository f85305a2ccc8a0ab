/*
 * Input for the export-list command: a destination directory, the items to export, and a flag that
 * the handler uses to choose between local-database and server listing for directories.
 */
package ru.yandex.blackwolf.export;

import java.io.File;
import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class CreateExportListCommandRequest extends CommandRequest {
    private final File destination;
    private final List<? extends FileItem> items;
    private final boolean replaceExisting;

    public CreateExportListCommandRequest(File destination, List<? extends FileItem> items, boolean replaceExisting) {
        this.destination = destination;
        this.items = items;
        this.replaceExisting = replaceExisting;
    }

    public File getDestination() {
        return destination;
    }

    public List<? extends FileItem> getItems() {
        return items;
    }

    public boolean isReplaceExisting() {
        return replaceExisting;
    }
}
