package com.yandex.disk.syns;

/**
 * A stored file or folder as the syncer compares it: its path, whether it is a folder, and the
 * etag of the stored version.
 */
public class SyncEntry {
    private final String path;
    private final boolean directory;
    private final String etag;

    public SyncEntry(String path, boolean directory, String etag) {
        this.path = path;
        this.directory = directory;
        this.etag = etag;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public String getEtag() {
        return etag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{path=" + path + ", directory=" + directory + ", etag=" + etag + "}";
    }
}
