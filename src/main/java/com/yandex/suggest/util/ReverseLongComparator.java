/*
 * Orders Long timestamps newest first.
 */
package com.yandex.suggest.util;

import java.util.Comparator;

public class ReverseLongComparator implements Comparator {

    public int compareTimestamps(Long lhs, Long rhs) {
        if (lhs == null || rhs == null) {
            // Nulls sort before every value: null against 5 gives -1, 5 against null gives 1, two
            // nulls give 0.
            return (lhs == rhs)? 0: (lhs != null)? 1: -1;
        }

        // Arguments are swapped for descending order: compare(5, 3) returns 3.compareTo(5), which
        // is negative, so 5 comes first.
        return rhs.compareTo(lhs);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTimestamps((Long) lhs, (Long)rhs);
    }
}
