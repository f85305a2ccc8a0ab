/*
 * Pairs a replace-existing flag with the files to upload. The list reference is kept as passed, so
 * later changes to that list show through getFiles.
 */
package ru.yandex.blackwolf.remote;

import java.util.List;

import ru.yandex.blackwolf.FileItem;

public class UploadRequest {

    private final boolean replaceExisting;
    private final List<? extends FileItem> files;

    public UploadRequest(boolean replaceExisting, List<? extends FileItem> files) {
        this.replaceExisting = replaceExisting;
        this.files = files;
    }

    public boolean isReplaceExisting() {
        return replaceExisting;
    }

    public List<? extends FileItem> getFiles() {
        return files;
    }

}
