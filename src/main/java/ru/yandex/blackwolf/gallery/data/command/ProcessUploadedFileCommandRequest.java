/*
 * Holds a HashMatch, a long timestamp and a path string in final fields set once. The constructor
 * takes the timestamp before the path.
 */
package ru.yandex.blackwolf.gallery.data.command;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.upload.hash.HashMatch;

public class ProcessUploadedFileCommandRequest extends CommandRequest {
    private final HashMatch file;

    private final String path;

    private final long timestamp;

    /**
     * Performs no validation, so a null HashMatch or path is stored as is.
     */
    public ProcessUploadedFileCommandRequest(HashMatch hashMatch, long timestamp, String path) {
        this.file = hashMatch;
        this.timestamp = timestamp;
        this.path = path;
    }

    public HashMatch getFile() {
        return this.file;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPath() {
        return this.path;
    }
}
