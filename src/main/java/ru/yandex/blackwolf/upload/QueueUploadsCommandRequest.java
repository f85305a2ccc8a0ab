/*
 * Immutable description of one queueing job: source paths, destination directory, an optional
 * timestamp, and two flags. All constructors chain to the five-argument one. The shorter ones
 * default the timestamp to 0 (each file's time is then read per file), useSourceNames to true, and
 * checkQuota to false.
 */
package ru.yandex.blackwolf.upload;

import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

public class QueueUploadsCommandRequest extends CommandRequest {
    /**
     * Stored as given and not copied, so later changes to the caller's list are seen here.
     */
    private final List<String> files;
    private final String destination;

    private final long timestamp;

    private final boolean useSourceNames;
    private final boolean checkQuota;

    public QueueUploadsCommandRequest(List<String> files, String destination) {
        this(files, destination, 0L);
    }

    public QueueUploadsCommandRequest(List<String> files, String destination, long timestamp) {
        this(files, destination, timestamp, true /* useSourceNames */, false /* checkQuota */);
    }

    public QueueUploadsCommandRequest(List<String> files, String destination, long timestamp,
        boolean useSourceNames, boolean checkQuota) {
        this.files = files;
        this.destination = destination;
        this.timestamp = timestamp;
        this.useSourceNames = useSourceNames;
        this.checkQuota = checkQuota;
    }

    public QueueUploadsCommandRequest(List<String> files, String destination,
        boolean useSourceNames, boolean checkQuota) {
        this(files, destination, 0L, useSourceNames, checkQuota);
    }

    public List<String> getFiles() {
        return files;
    }

    public String getDestination() {
        return destination;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isUseSourceNames() {
        return useSourceNames;
    }

    public boolean isCheckQuota() {
        return checkQuota;
    }
}
