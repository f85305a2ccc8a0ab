/*
 * Immutable CommandRequest that carries a file path, a size and a DownloadQueueItem.Type. All
 * three are set once in the constructor, without checks, and read back through getters.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class StartDownloadFileCommandRequest extends CommandRequest {

    private final String path;
    private final long size;
    private final DownloadQueueItem.Type type;

    public StartDownloadFileCommandRequest(String path, long size, DownloadQueueItem.Type type) {
        this.path = path;
        this.size = size;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public DownloadQueueItem.Type getType() {
        return type;
    }

}
