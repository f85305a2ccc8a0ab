/*
 * Immutable request that carries a list of paths plus three flags: reset, marked and
 * deleteFromCache. The first constructor wraps one path into a list and delegates to the second,
 * so both forms end up with the same fields.
 */
package ru.yandex.blackwolf.offline;

import java.util.ArrayList;
import java.util.Arrays;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class MarkOfflineCommandRequest extends CommandRequest {
    private final boolean reset;
    private final ArrayList<String> paths;
    private final boolean marked;
    private final boolean deleteFromCache;

    public MarkOfflineCommandRequest(boolean reset, String path, boolean marked, boolean deleteFromCache) {
        // A single path becomes a one-element list, so readers of getPaths always get a list, even
        // for one path.
        this(reset, CollectionUtils2.toArrayList(Arrays.asList(path)), marked, deleteFromCache);
    }

    public MarkOfflineCommandRequest(boolean reset, ArrayList<String> paths, boolean marked, boolean deleteFromCache) {
        this.reset = reset;
        // The list is stored by reference. If the caller changes it afterwards, getPaths shows the
        // change.
        this.paths = paths;
        this.marked = marked;
        this.deleteFromCache = deleteFromCache;
    }

    public boolean isReset() {
        return reset;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isDeleteFromCache() {
        return deleteFromCache;
    }
}
