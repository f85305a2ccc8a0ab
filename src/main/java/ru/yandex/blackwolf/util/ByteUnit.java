/*
 * Converts sizes between bytes, KB, MB, GB and TB with a factor of 1024 per step; each constant
 * overrides every conversion. Conversions to a larger unit divide and truncate toward zero.
 * Conversions to a smaller unit go through mult, which clamps at the long limits instead of
 * wrapping around.
 */
package ru.yandex.blackwolf.util;

public enum ByteUnit {
    BYTES {
        @Override
        public long toBytes(long r) {
            return r;
        }

        @Override
        public long toKB(long r) {
            // Integer division truncates: 1023 bytes give 0 KB, and 1536 bytes give 1 KB.
            return (r / KB_);
        }

        @Override
        public long toMB(long r) {
            return (r / MB_);
        }

        @Override
        public long toGB(long r) {
            return (r / GB_);
        }

        @Override
        public long toTB(long r) {
            return (r / TB_);
        }

        @Override
        public long val() {
            return 1L;
        }
    },
    KB {
        @Override
        public long toBytes(long r) {
            // The limit MAX / KB_ is the largest count whose product with KB_ still fits in a
            // long.
            return mult(r, KB_, (MAX / KB_));
        }

        @Override
        public long toKB(long r) {
            return r;
        }

        @Override
        public long toMB(long r) {
            return (r / KB_);
        }

        @Override
        public long toGB(long r) {
            return (r / MB_);
        }

        @Override
        public long toTB(long r) {
            return (r / GB_);
        }

        @Override
        public long val() {
            return KB_;
        }
    },
    MB {
        @Override
        public long toBytes(long r) {
            return mult(r, MB_, (MAX / MB_));
        }

        @Override
        public long toKB(long r) {
            return mult(r, KB_, (MAX / KB_));
        }

        @Override
        public long toMB(long r) {
            return r;
        }

        @Override
        public long toGB(long r) {
            // Dividing MB by 1024 gives whole GB: 2047 MB give 1 GB.
            return (r / KB_);
        }

        @Override
        public long toTB(long r) {
            return (r / MB_);
        }

        @Override
        public long val() {
            return MB_;
        }
    },
    GB {
        @Override
        public long toBytes(long r) {
            return mult(r, GB_, (MAX / GB_));
        }

        @Override
        public long toKB(long r) {
            return mult(r, MB_, (MAX / MB_));
        }

        @Override
        public long toMB(long r) {
            return mult(r, KB_, (MAX / KB_));
        }

        @Override
        public long toGB(long r) {
            return r;
        }

        @Override
        public long toTB(long r) {
            return (r / KB_);
        }

        @Override
        public long val() {
            return GB_;
        }
    },
    TB {
        @Override
        public long toBytes(long r) {
            return mult(r, TB_, (MAX / TB_));
        }

        @Override
        public long toKB(long r) {
            return mult(r, GB_, (MAX / GB_));
        }

        @Override
        public long toMB(long r) {
            return mult(r, MB_, (MAX / MB_));
        }

        @Override
        public long toGB(long r) {
            return mult(r, KB_, (MAX / KB_));
        }

        @Override
        public long toTB(long r) {
            return r;
        }

        @Override
        public long val() {
            return TB_;
        }
    };

    /**
     * Size of one unit in bytes, from 1 for BYTES up to 2^40 for TB.
     */
    public abstract long val();
    /**
     * Only val is abstract; these bodies throw AbstractMethodError if a constant lacks an
     * override, and every constant here overrides all five.
     */
    public long toBytes(long r) { throw new AbstractMethodError(); }
    public long toKB(long r) { throw new AbstractMethodError(); }
    public long toMB(long r) { throw new AbstractMethodError(); }
    public long toGB(long r) { throw new AbstractMethodError(); }
    public long toTB(long r) { throw new AbstractMethodError(); }

    private static final int KB_                = 1024;
    private static final int MB_                = KB_ * 1024;
    /**
     * GB_ and TB_ are long; TB_, at 2^40, exceeds the int range.
     */
    private static final long GB_               = MB_ * 1024L;
    private static final long TB_               = GB_ * 1024L;

    private static final long MAX               = Long.MAX_VALUE;
    /**
     * Clamps instead of overflowing: for TB.toBytes, high_lim is 8388607, so 8388607 gives 2^63 -
     * 2^40 bytes while 8388608 gives Long.MAX_VALUE; counts below -high_lim give Long.MIN_VALUE.
     */
    private static long mult(long r, long res, long high_lim) {
        return (r > high_lim)
                ? Long.MAX_VALUE
                : (r < -high_lim)
                ? Long.MIN_VALUE
                : r*res;
    }
}
