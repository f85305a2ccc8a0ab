/*
 * Keeps the count of at most one bucket in a single AtomicInteger, with the bucket index in the
 * low 16 bits and the count in the high 16. 0 means empty and -1 marks the counter as deactivated.
 * incrementCount returns false for a deactivated counter, a different index, or an index,
 * increment or resulting count outside 0..65535.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.atomic.AtomicInteger;

class PackedCounter {
    static int getValue(AtomicInteger packedCounter) {
        int packed = packedCounter.get();
        return packed != -1 ? packed : 0;
    }

    /**
     * Returns the old packed value, reading -1 as 0. It leaves 0 behind, or -1 when deactivate is
     * set.
     */
    static int getAndReset(AtomicInteger packedCounter, boolean deactivate) {
        int oldPacked = packedCounter.getAndSet(deactivate ? -1 : 0);
        return oldPacked != -1 ? oldPacked : 0;
    }

    static boolean incrementCount(AtomicInteger packedCounter, int index, int increment) {
        if (increment == 0) {
            return true;
        }
        if (increment < -65535 || increment > 65535) {
            return false;
        } else if (index > 65535) {
            return false;
        } else {
            int oldValue;
            int newPacked;
            // Retries from a fresh read whenever another thread changed the counter between get
            // and compareAndSet.
            do {
                int oldPacked;
                oldValue = packedCounter.get();
                if (oldValue == -1) {
                    return false;
                }
                // An empty counter starts from this index with count 0; for example, a first
                // increment of 2 for index 5 stores pack(5, 2).
                if (oldValue != 0) {
                    oldPacked = oldValue;
                    if (BitPacking.getLowBits(oldPacked) != index) {
                        return false;
                    }
                } else {
                    oldPacked = BitPacking.pack(index, 0);
                }
                int oldCount = BitPacking.getHighBits(oldPacked);
                int newCount = oldCount + increment;
                if (newCount < 0 || newCount > 65535) {
                    return false;
                }
                newPacked = BitPacking.pack(index, newCount);
                // Index 65535 with count 65535 packs to all ones, which is -1 and is reserved for
                // deactivated.
                if (newPacked == -1) {
                    return false;
                }
            } while (!packedCounter.compareAndSet(oldValue, newPacked));
            return true;
        }
    }
}
