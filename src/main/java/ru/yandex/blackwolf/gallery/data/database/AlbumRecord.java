/*
 * Immutable pair of a count and a minimum start time, read from the first query row by
 * MediaHeaderDaoImpl.selectAlbumRecord. Equality and hashing cover both fields.
 */
package ru.yandex.blackwolf.gallery.data.database;

public final class AlbumRecord {
    private final int count;
    private final long minStart;

    public AlbumRecord(int count, long minStart) {
        this.count = count;
        this.minStart = minStart;
    }

    public final int getCount() {
        return count;
    }

    public final long getMinStart() {
        return minStart;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AlbumRecord) {
                AlbumRecord other = (AlbumRecord) o;
                if (count == other.count && minStart == other.minStart) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Count times 31, plus minStart folded to an int: count 2 and minStart 5 give 62 + 5 = 67.
        return count * 31 + (int) (minStart ^ (minStart >>> 32));
    }

    @Override
    public String toString() {
        return "FoundMoments(count=" + count + ", minStart=" + minStart + ")";
    }
}
