/*
 * True only when every bit of flag is set in target; hasFlag(6, 3) is false because 6 & 3 is 2.
 */
package com.yandex.suggest.log;

public final class FlagUtils {

    public static boolean hasFlag(final int target, final int flag) {
        return (target & flag) == flag;
    }
}
