/*
 * Command request carrying the files that a new album is made from. CreateFilesAlbumAction sends
 * it, and the list reference is stored as given.
 */
package ru.yandex.blackwolf.photoslice;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class CreateAlbumCommandRequest extends CommandRequest {

    private final List<? extends FileItem> files;

    public CreateAlbumCommandRequest(List<? extends FileItem> files) {
        this.files = files;
    }

    public List<? extends FileItem> getFiles() {
        return files;
    }

}
