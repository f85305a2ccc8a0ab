/*
 * Null-tolerant equality: two nulls are equal, and otherwise lhs.equals(rhs) decides.
 */
package com.yandex.suggest.log;

public final class EqualityUtils {

    public static boolean areEqual(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
}
