/*
 * Immutable pair of long endpoints with value equality, an inclusive membership test and
 * conversion to a Kotlin LongRange.
 */
package ru.yandex.blackwolf.utils;

public final class LongInterval {

    private final long start;

    private final long end;

    public LongInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final kotlin.ranges.LongRange toRange() {
        return new kotlin.ranges.LongRange(this.start, this.end);
    }

    /**
     * Both ends are inclusive: with start 5 and end 10, both 5 and 10 are contained; if start is
     * greater than end, no value is.
     */
    public final boolean contains(long value) {
        return this.start <= value && this.end >= value;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getEnd() {
        return this.end;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof LongInterval) && this.start == ((LongInterval) other).start && this.end == ((LongInterval) other).end;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // XOR folds the upper and lower 32 bits of each long together before they are combined, so
        // both halves affect the hash.
        return (int) (this.start ^ this.start >>> 32) * 31 + (int) (this.end >>> 32 ^ this.end);
    }

    @Override
    public String toString() {
        return "Interval(start=" + this.start + ", end=" + this.end + ")";
    }
}
