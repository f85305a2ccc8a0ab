/*
 * Immutable SyncMarker that pairs two longs, eTime and size; two instances are equal exactly when
 * both fields match, and hashCode folds both fields so that equal instances hash alike.
 */
package ru.yandex.blackwolf.gallery.data.sync;

public final class ETimeAndSize implements SyncMarker {

    @Override
    public String toString() {
        return "ETimeAndSize(eTime=" + this.eTime + ", size=" + this.size + ")";
    }

    @Override
    public int hashCode() {
        long value = this.eTime;
        // Folds the 64-bit eTime into 32 bits by XOR of its high and low halves; eTime 1 gives 1.
        int result = (int)(value ^ value >>> 32);
        value = this.size;
        // Mixes in size with multiplier 31, so the pair (1, 2) hashes to 1*31 + 2 = 33.
        result = result * 31 + (int)(value ^ value >>> 32);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; null or any other type fails instanceof and
        // returns false.
        if(this != o) {
            if(o instanceof ETimeAndSize) {
                ETimeAndSize other = (ETimeAndSize)o;
                boolean equal = false;
                boolean timeEqual = false;
                if(this.eTime == other.eTime) {
                    timeEqual = true;
                }

                if(timeEqual && this.size == other.size) {
                    equal = true;
                } else {
                    equal = false;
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

    public final long getETime() {
        return this.eTime;
    }

    public final long getSize() {
        return this.size;
    }

    private final long eTime;

    private final long size;

    public ETimeAndSize(long eTime, long size) {
        this.eTime = eTime;
        this.size = size;
    }
}
