/*
 * Immutable value holding an amount of free space and whether a network error occurred during
 * cleanup. Equality, hashing and toString are all based on both fields, so two instances with the
 * same pair are interchangeable as map keys.
 */
package ru.yandex.blackwolf.profile;

public final class CleanupResultData {
    private final long freeSpace;
    private final boolean networkErrorDuringCleanup;

    public CleanupResultData(long freeSpace, boolean networkErrorDuringCleanup) {
        this.freeSpace = freeSpace;
        this.networkErrorDuringCleanup = networkErrorDuringCleanup;
    }

    public final long getFreeSpace() {
        return this.freeSpace;
    }

    public final boolean isNetworkErrorDuringCleanup() {
        return this.networkErrorDuringCleanup;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CleanupResultData) {
                CleanupResultData other = (CleanupResultData) o;
                // Equal only when both fields match; the ternary-to-int form is just a long
                // equality test.
                if ((this.freeSpace == other.freeSpace ? 1 : 0) != 0) {
                    if (this.networkErrorDuringCleanup == other.networkErrorDuringCleanup) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        long space = this.freeSpace;
        int flag = this.networkErrorDuringCleanup ? 1 : 0;
        if (flag != 0) {
            flag = 1;
        }

        // The >>> binds tighter than ^, so the high 32 bits are XORed into the low 32 before the
        // cast; e.g. freeSpace 5 with the flag set gives 5 * 31 + 1 = 156.
        return (int) (space ^ space >>> 32) * 31 + flag;
    }

    @Override
    public String toString() {
        return "CleanupResultData(freeSpace=" + this.freeSpace + ", networkErrorDuringCleanup=" + this.networkErrorDuringCleanup + ")";
    }
}
