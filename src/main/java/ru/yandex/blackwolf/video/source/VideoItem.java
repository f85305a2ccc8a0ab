/*
 * Holds a video's display name, plus its FileItem when built from one; name-only items, such as
 * those from public links, have a null FileItem.
 */
package ru.yandex.blackwolf.video.source;

import ru.yandex.blackwolf.FileItem;

public class VideoItem {
    private final String name;

    private final FileItem fileItem;

    public VideoItem(String name) {
        this.name = name;
        fileItem = null;
    }

    public VideoItem(FileItem fileItem) {
        this.fileItem = fileItem;
        // The name is read once here, and the FileItem must not be null.
        name = fileItem.getDisplayName();
    }

    public String getName() {
        return name;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

}
