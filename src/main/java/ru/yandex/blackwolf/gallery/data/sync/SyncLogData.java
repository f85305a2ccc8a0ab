/*
 * Immutable record of four sync log values: three int counts and a long start. equals compares all
 * four fields and hashCode mixes the same four, so equal instances hash alike. toString prints the
 * fields in declaration order.
 */
package ru.yandex.blackwolf.gallery.data.sync;

final class SyncLogData {

    @Override
    public String toString() {
        // The printed prefix is DataForLog, not the class name, so anything that matches log
        // output must look for that label.
        return "DataForLog(itemsCount=" + this.itemsCount + ", momentsCount=" + this.momentsCount + ", itemsTotal=" + this.itemsTotal + ", start=" + this.start + ")";
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the fields in declaration order; counts 1, 2, 3 with start 0
        // give ((1*31+2)*31+3)*31+0 = 31806. Large counts wrap silently in int arithmetic.
        int result = this.itemsCount;
        result = result * 31 + this.momentsCount;
        result = result * 31 + this.itemsTotal;
        result = result * 31 + Long.valueOf(this.start).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof SyncLogData) {
                SyncLogData other = (SyncLogData)o;
                boolean equal = false;
                // The nested checks leave equal false as soon as any field differs; only four
                // matching fields set it to true.
                if(this.itemsCount == other.itemsCount) {
                    if(this.momentsCount == other.momentsCount) {
                        if(this.itemsTotal == other.itemsTotal) {
                            boolean startEqual = false;
                            if(this.start == other.start) {
                                startEqual = true;
                            }

                            if(startEqual) {
                                equal = true;
                            } else {
                                equal = false;
                            }
                        }
                    }
                }

                if(!equal) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public final int getItemsCount() {
        return this.itemsCount;
    }

    public final int getMomentsCount() {
        return this.momentsCount;
    }

    public final int getItemsTotal() {
        return this.itemsTotal;
    }

    public final long getStart() {
        return this.start;
    }

    private final int itemsCount;

    private final int momentsCount;

    private final int itemsTotal;

    private final long start;

    public SyncLogData(int itemsCount, int momentsCount, int itemsTotal, long start) {
        this.itemsCount = itemsCount;
        this.momentsCount = momentsCount;
        this.itemsTotal = itemsTotal;
        this.start = start;
    }
}
