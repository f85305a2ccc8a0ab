/*
 * Immutable value that pairs an item count with a maximum duration and compares by both ints.
 */
package ru.yandex.blackwolf.autoupload.stats;

public final class StatValue {
    private final int itemsCount;
    private final int maxDuration;

    public StatValue(int itemsCount, int maxDuration) {
        this.itemsCount = itemsCount;
        this.maxDuration = maxDuration;
    }

    public final int getItemsCount() {
        return this.itemsCount;
    }

    public final int getMaxDuration() {
        return this.maxDuration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StatValue) {
            StatValue statValue = (StatValue) obj;
            // The boxed 1 or null stands in for a boolean: both itemsCount and then maxDuration
            // must match.
            Object obj2 = this.itemsCount == statValue.itemsCount ? 1 : null;
            if (obj2 != null) {
                obj2 = this.maxDuration == statValue.maxDuration ? 1 : null;
                if (obj2 != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, itemsCount 3 and maxDuration 10 give 3*31+10 = 103. Overflow wraps around
        // silently.
        return (this.itemsCount * 31) + this.maxDuration;
    }

    @Override
    public String toString() {
        return "StatValue(itemsCount=" + this.itemsCount + ", maxDuration=" + this.maxDuration + ")";
    }
}
