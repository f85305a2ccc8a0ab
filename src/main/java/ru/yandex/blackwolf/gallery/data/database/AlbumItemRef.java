/*
 * Immutable time span (start and end) with a count, with value equality over all three fields.
 * MediaHeaderDaoImpl.selectAlbumItemRefs builds one per result row.
 */
package ru.yandex.blackwolf.gallery.data.database;

public final class AlbumItemRef {
    private final long startTime;
    private final long endTime;
    private final int count;

    public AlbumItemRef(long startTime, long endTime, int count) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * Midpoint by integer division, which truncates: start 1000 and end 1003 give 2003 / 2 = 1001.
     */
    public final long getMiddleTime() {
        return (startTime + endTime) / 2;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AlbumItemRef) {
                AlbumItemRef other = (AlbumItemRef) o;
                if (startTime == other.startTime && endTime == other.endTime && count == other.count) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does, then combines with multiplier
        // 31: start 1, end 2 and count 3 give (1*31+2)*31+3 = 1026.
        return ((int) (startTime ^ (startTime >>> 32)) * 31 + (int) (endTime ^ (endTime >>> 32))) * 31 + count;
    }

    @Override
    public String toString() {
        return "TimeHeader(startTime=" + startTime + ", endTime=" + endTime + ", count=" + count + ")";
    }
}
