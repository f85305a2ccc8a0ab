package ru.yandex.blackwolf.offline;

import java.util.ArrayList;
import java.util.Arrays;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.util.CollectionUtils2;

/**
 * Request to turn offline marking on or off for one or more paths.
 */
public class MarkOfflineCommandRequest extends CommandRequest {
    private final boolean offline;
    private final ArrayList<String> paths;
    private final boolean recursive;
    private final boolean force;

    /**
     * Convenience constructor that wraps a single path into a one-element list.
     */
    public MarkOfflineCommandRequest(boolean offline, String path, boolean recursive, boolean force) {
        this(offline, CollectionUtils2.toArrayList(Arrays.asList(path)), recursive, force);
    }

    public MarkOfflineCommandRequest(boolean offline, ArrayList<String> paths, boolean recursive, boolean force) {
        this.offline = offline;
        // The list is stored as given, so later changes made by the caller show through
        // getPaths().
        this.paths = paths;
        this.recursive = recursive;
        this.force = force;
    }

    public boolean isOffline() {
        return offline;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public boolean isForce() {
        return force;
    }
}
