/*
 * Value object whose equality and hash depend only on the stored ID, so two instances with the
 * same ID are interchangeable as map keys.
 */
package ru.yandex.blackwolf.gallery.data.model;

/**
 * Holds a MediaStore ID for a locally available file.
 */
public final class LocalFile {
    private final long mediaStoreId;

    public LocalFile(long mediaStoreId) {
        this.mediaStoreId = mediaStoreId;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this != o) {
            if (o instanceof LocalFile) {
                LocalFile other = (LocalFile) o;
                if ((this.mediaStoreId == other.mediaStoreId ? 1 : 0) != 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long mediaStoreId = this.mediaStoreId;
        // Folds the long into an int by XORing its high and low halves, the same way Long.hashCode
        // does: for ID 4294967301 (2^32 + 5) that gives 5 XOR 1 = 4.
        return (((int) (mediaStoreId ^ (mediaStoreId >>> 32))));
    }

    @Override
    public java.lang.String toString() {
        return "LocalFileInfo(mediaStoreId=" + mediaStoreId + ")";
    }
}
