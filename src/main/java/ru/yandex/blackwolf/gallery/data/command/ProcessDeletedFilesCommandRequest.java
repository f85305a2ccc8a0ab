/*
 * Holds the passed FileItem list by reference, with no copy or null check, so changes to that list
 * show through getFiles.
 */
package ru.yandex.blackwolf.gallery.data.command;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class ProcessDeletedFilesCommandRequest extends CommandRequest {
    private final List<? extends FileItem> files;

    public ProcessDeletedFilesCommandRequest(List<? extends FileItem> list) {
        this.files = list;
    }

    public List<? extends FileItem> getFiles() {
        return this.files;
    }
}
