/*
 * Immutable key that pairs a parent hash with a media type and compares by both int values,
 * suitable for hash maps.
 */
package ru.yandex.blackwolf.autoupload.stats;

public final class StatKey {
    private final int mediaType;
    private final int parentHash;

    public StatKey(int parentHash, int mediaType) {
        this.parentHash = parentHash;
        this.mediaType = mediaType;
    }

    public final int getParentHash() {
        return this.parentHash;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StatKey) {
            StatKey statKey = (StatKey) obj;
            // The boxed 1 or null only carries a boolean: equality requires parentHash to match,
            // and then mediaType.
            Object obj2 = this.parentHash == statKey.parentHash ? 1 : null;
            if (obj2 != null) {
                obj2 = this.mediaType == statKey.mediaType ? 1 : null;
                if (obj2 != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, parentHash 2 and mediaType 1 give 2*31+1 = 63. Overflow wraps around, which
        // only affects how values spread across buckets.
        return (this.parentHash * 31) + this.mediaType;
    }

    @Override
    public String toString() {
        return "StatKey(parentHash=" + this.parentHash + ", mediaType=" + this.mediaType + ")";
    }
}
