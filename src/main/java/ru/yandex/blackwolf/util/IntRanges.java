package ru.yandex.blackwolf.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of whole-number ranges written as text, e.g. the app versions a push is meant for:
 * "440000-440099", "440000-" (and later), "-439999" (and earlier), "440020" (just one), or several
 * of these separated by commas. Bounds are inclusive.
 */
public final class IntRanges {

    private final List<long[]> ranges;

    private IntRanges(List<long[]> ranges) {
        this.ranges = ranges;
    }

    /**
     * Blank items are skipped; an item that is not a number or a range throws
     * NumberFormatException.
     */
    public static IntRanges parse(String text) {
        List<long[]> ranges = new ArrayList<>();
        for (String item : text.split(",")) {
            String range = item.trim();
            if (range.isEmpty()) {
                continue;
            }
            int dash = range.indexOf('-');
            if (dash < 0) {
                long value = Long.parseLong(range);
                ranges.add(new long[]{value, value});
            } else {
                String from = range.substring(0, dash).trim();
                String to = range.substring(dash + 1).trim();
                ranges.add(new long[]{
                        from.isEmpty() ? Long.MIN_VALUE : Long.parseLong(from),
                        to.isEmpty() ? Long.MAX_VALUE : Long.parseLong(to)});
            }
        }
        return new IntRanges(ranges);
    }

    public boolean contains(long value) {
        for (long[] range : ranges) {
            if (range[0] <= value && value <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
