/*
 * Immutable holder for one storage capacity snapshot: total, used and trash sizes are fixed at
 * construction, and free space is computed on each call.
 */
package ru.yandex.blackwolf.remote;

public class CapacityInfo {

    private final long totalSpace;
    private final long usedSpace;
    private final long trashSize;

    public CapacityInfo(long totalSpace, long usedSpace, long trashSize) {
        this.totalSpace = totalSpace;
        this.usedSpace = usedSpace;
        this.trashSize = trashSize;
    }

    public long getTrashSize() {
        return trashSize;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    /**
     * Free space is total minus used, and trash size is not subtracted: total 10000 and used 7500
     * give 2500. The result is negative whenever used exceeds total.
     */
    public long getFreeSpace() {
        return totalSpace - usedSpace;
    }

    @Override
    public String toString() {
        return "DiskCapacityInfo{" +
                "trashSize=" + trashSize +
                ", totalSpace=" + totalSpace +
                ", usedSpace=" + usedSpace +
                ", free=" + getFreeSpace() +
                '}';
    }
}
