package com.yandex.disk.syns;

/**
 * What the syncer keeps of one remote item: its path, whether it is a folder, its etag and size.
 */
public class ItemSnapshot {
    private final String path;
    private final boolean directory;
    private final String etag;
    private final long size;

    public ItemSnapshot(String path, boolean directory, String etag, long size) {
        this.path = path;
        this.directory = directory;
        this.etag = etag;
        this.size = size;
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

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "ItemSnapshot{path=" + path + ", directory=" + directory + ", etag=" + etag + ", size=" + size + "}";
    }
}
