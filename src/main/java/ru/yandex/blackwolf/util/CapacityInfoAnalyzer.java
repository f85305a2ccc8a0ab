/*
 * Classifies a CapacityInfo's storage figures into a State, testing in priority order. The result
 * is no data when used or total is negative, overdraft when used exceeds total, finished under 1
 * MB free, and low space near the total; otherwise there is enough space.
 */
package ru.yandex.blackwolf.util;

import ru.yandex.blackwolf.remote.CapacityInfo;

public class CapacityInfoAnalyzer {

    private final CapacityInfo capacityInfo;

    public enum State {
        NO_DATA,
        ENOUGH_SPACE,
        LOW_SPACE,
        SPACE_FINISHED,
        SPACE_OVERDRAFT,
    }

    public CapacityInfoAnalyzer(CapacityInfo capacityInfo) {
        this.capacityInfo = capacityInfo;
    }

    public State getState() {
        if (isDataKnown()) {
            if (isOverdrafted()) {
                return State.SPACE_OVERDRAFT;
            }
            if (isFinished()) {
                return State.SPACE_FINISHED;
            }
            if (isLowSpace()) {
                return State.LOW_SPACE;
            }
            return State.ENOUGH_SPACE;
        }
        return State.NO_DATA;
    }

    public boolean isDataKnown() {
        return capacityInfo.getUsedSpace() > -1 && capacityInfo.getTotalSpace() > -1;
    }

    public boolean isOverdrafted() {
        return capacityInfo.getUsedSpace() > capacityInfo.getTotalSpace();
    }

    public boolean isLowSpace() {
        long totalSpace = capacityInfo.getTotalSpace();
        // The threshold is the larger of 90% of total and total minus 1 GB: for 100 GB that is 99
        // GB, and for 5 GB it is 4.5 GB.
        long maxAvailableUsedSpace = Math.max((long) (totalSpace * 0.9F), totalSpace - ByteUnit.GB.toBytes(1));
        return capacityInfo.getUsedSpace() >= maxAvailableUsedSpace;
    }

    public boolean isFinished() {
        return capacityInfo.getFreeSpace() < ByteUnit.MB.toBytes(1);
    }
}
