package ru.yandex.blackwolf.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.FileItem;

/**
 * Result of sharing files: the public link of each shared item keyed by its path, and whether some
 * items failed or were forbidden to share. The map is kept by reference, so later changes by its
 * owner show through.
 */
public class SharedItems {

    private final Map<String, RemoteEntry> entries;
    private final boolean hasErrors;
    private final boolean hasForbidden;

    public SharedItems(Map<String, RemoteEntry> entries, boolean hasErrors, boolean hasForbidden) {
        this.entries = entries;
        this.hasErrors = hasErrors;
        this.hasForbidden = hasForbidden;
    }

    public String getPublicLink(String path){
        // A path that was not shared yields null.
        RemoteEntry entry = entries.get(path);
        return entry == null ? null : entry.publicUrl;
    }

    /**
     * Builds a fresh list on each call, in the map's iteration order. Changing that list leaves
     * the result intact.
     */
    public List<RemoteEntry> getEntries() {
        return new ArrayList<>(entries.values());
    }

    public boolean hasErrors() {
        return hasErrors;
    }

    public boolean hasFatalError() {
        return hasForbidden;
    }

    public static class RemoteEntry{
        public final FileItem item;
        public final String publicUrl;

        public RemoteEntry(FileItem item, String publicUrl) {
            this.item = item;
            this.publicUrl = publicUrl;
        }
    }
}
