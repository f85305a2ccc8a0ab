/*
 * Splits an int into two 16-bit halves; PackedCounter stores a bucket index in the low half and a
 * count in the high half.
 */
package com.yandex.pulse.histogram;

class BitPacking {
    BitPacking() {
    }

    static int getLowBits(int packed) {
        return packed & 65535;
    }

    static int getHighBits(int packed) {
        return (packed >>> 16) & 65535;
    }

    static int pack(int lowBits, int highBits) {
        assert lowBits >= 0 && lowBits <= 65535;
        assert highBits >= 0 && highBits <= 65535;
        // For example, pack(3, 2) gives 2 * 65536 + 3 = 131075.
        return (highBits << 16) | lowBits;
    }
}
