/*
 * Stores a used and a total memory figure as ints, and toString prints them as used/total.
 */
package ru.yandex.blackwolf;

public class MemoryUsage {

    private final int usedMb;
    private final int totalMb;

    public MemoryUsage(long usedBytes, long totalBytes) {
        // Both values are divided by 1048576 only when the total exceeds Integer.MAX_VALUE. For
        // example, a total of 4294967296 bytes becomes 4096; below that limit both values are kept
        // as given.
        boolean withSupport = totalBytes > Integer.MAX_VALUE;

        this.usedMb =  (int)(withSupport ? usedBytes / 1048576L : usedBytes);
        this.totalMb = (int)(withSupport ? totalBytes / 1048576L : totalBytes);
    }

    public int getUsedMb() {
        return usedMb;
    }

    public int getTotalMb() {
        return totalMb;
    }

    @Override
    public String toString() {
        return usedMb + "/" + totalMb;
    }
}
