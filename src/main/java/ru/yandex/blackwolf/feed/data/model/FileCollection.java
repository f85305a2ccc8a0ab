/*
 * Immutable value holding a file count and a time range bounded by two long values. It has
 * value-based equality, hashing and text form, and only the count has a getter.
 */
package ru.yandex.blackwolf.feed.data.model;

public final class FileCollection {

    private final int filesCount;
    private final long dateFrom;
    private final long dateTill;

    public FileCollection(int filesCount, long dateFrom, long dateTill) {
        this.filesCount = filesCount;
        this.dateFrom = dateFrom;
        this.dateTill = dateTill;
    }

    public final int getFilesCount() {
        return filesCount;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once. Otherwise all three fields must match. Null or
        // any other type gives false.
        if (this != o) {
            if (o instanceof FileCollection) {
                FileCollection fileCollection = (FileCollection) o;
                if ((this.filesCount == fileCollection.filesCount ? 1 : 0) != 0) {
                    if ((this.dateFrom == fileCollection.dateFrom ? 1 : 0) != 0) {
                        if ((this.dateTill == fileCollection.dateTill ? 1 : 0) != 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // This is the usual 31-multiplier combine, and each long is folded to an int by XORing its
        // high and low halves. For example, a count of 2 with both longs 0 gives (2*31+0)*31+0 =
        // 1922. Int overflow wraps silently.
        int m = this.filesCount * 31;
        long j = this.dateFrom;
        int j2 = (int) (j ^ (j >>> 32));
        int j3 = ((m + j2) * 31);
        long j4 = this.dateTill;
        int i = (int) (j4 ^ (j4 >>> 32));
        return j3 + i;
    }

    public String toString() {
        return "FileCollection(" + "filesCount=" + this.filesCount + ", dateFrom=" + this.dateFrom + ", dateTill=" + this.dateTill + ')';
    }

}
