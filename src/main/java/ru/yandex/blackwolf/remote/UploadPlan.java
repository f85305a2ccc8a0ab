package ru.yandex.blackwolf.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.FileItem;

/**
 * Remote targets keyed by local file path. The map is kept by reference, so later changes by its
 * owner show through.
 */
public class UploadPlan {

    private final Map<String, RemoteEntry> entries;
    private final boolean autoUploadPhotos;
    private final boolean autoUploadVideos;

    public UploadPlan(Map<String, RemoteEntry> entries, boolean autoUploadPhotos, boolean autoUploadVideos) {
        this.entries = entries;
        this.autoUploadPhotos = autoUploadPhotos;
        this.autoUploadVideos = autoUploadVideos;
    }

    public String getPathFor(String localFilePath){
        // A path that is not in the plan yields null.
        RemoteEntry entry = entries.get(localFilePath);
        return entry == null ? null : entry.remotePath;
    }

    /**
     * Builds a fresh list on each call, in the map's iteration order. Changing that list leaves
     * the plan intact.
     */
    public List<RemoteEntry> getEntries() {
        return new ArrayList<>(entries.values());
    }

    public boolean isAutoUploadPhotos() {
        return autoUploadPhotos;
    }

    public boolean isAutoUploadVideos() {
        return autoUploadVideos;
    }

    public static class RemoteEntry{
        public final FileItem file;
        public final String remotePath;

        public RemoteEntry(FileItem file, String remotePath) {
            this.file = file;
            this.remotePath = remotePath;
        }
    }
}
