/*
 * Immutable value holder for cache and storage sizes, with equals, hashCode and toString built
 * from all five fields. Two instances are equal when every field matches, and hashCode uses the
 * same five fields, so the two stay consistent.
 */
package ru.yandex.blackwolf.settings;

public final class CacheInfo {
    private final long cacheSize;
    private final long freeBytes;
    private final long offlineSize;
    private final long usedBitmapCacheSize;
    private final int userChosenBitmapCacheSize;

    /**
     * The constructor takes freeBytes last, which is not the order the fields are declared in, so
     * check positions when calling it.
     */
    public CacheInfo(long cacheSize, long offlineSize, long usedBitmapCacheSize, int userChosenBitmapCacheSize, long freeBytes) {
        this.cacheSize = cacheSize;
        this.offlineSize = offlineSize;
        this.usedBitmapCacheSize = usedBitmapCacheSize;
        this.userChosenBitmapCacheSize = userChosenBitmapCacheSize;
        this.freeBytes = freeBytes;
    }

    public final long getCacheSize() {
        return this.cacheSize;
    }

    public final long getOfflineSize() {
        return this.offlineSize;
    }

    public final long getUsedBitmapCacheSize() {
        return this.usedBitmapCacheSize;
    }

    public final int getUserChosenBitmapCacheSize() {
        return this.userChosenBitmapCacheSize;
    }

    public final long getFreeBytes() {
        return this.freeBytes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheInfo)) {
            return false;
        }
        CacheInfo info = (CacheInfo) other;
        return this.cacheSize == info.cacheSize
                && this.offlineSize == info.offlineSize
                && this.usedBitmapCacheSize == info.usedBitmapCacheSize
                && this.userChosenBitmapCacheSize == info.userChosenBitmapCacheSize
                && this.freeBytes == info.freeBytes;
    }

    public int hashCode() {
        long cache = this.cacheSize;
        long offline = this.offlineSize;
        long usedBitmap = this.usedBitmapCacheSize;
        long free = this.freeBytes;
        // Each long is folded to an int by XOR of its high and low 32 bits, then the results are
        // combined as h*31 + next. For example, a cacheSize of 1L<<32 folds to 1. The int field is
        // added unchanged.
        return (((((((((int) (cache ^ (cache >>> 32))) * 31) + ((int) (offline ^ (offline >>> 32)))) * 31) + ((int) (usedBitmap ^ (usedBitmap >>> 32)))) * 31) + this.userChosenBitmapCacheSize) * 31) + ((int) (free ^ (free >>> 32)));
    }

    public String toString() {
        return "CacheInfo(cacheSize=" + this.cacheSize + ", offlineSize=" + this.offlineSize + ", usedBitmapCacheSize=" + this.usedBitmapCacheSize + ", userChosenBitmapCacheSize=" + this.userChosenBitmapCacheSize + ", freeBytes=" + this.freeBytes + ')';
    }
}
