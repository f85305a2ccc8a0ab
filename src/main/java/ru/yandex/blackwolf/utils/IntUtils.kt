package ru.yandex.blackwolf.utils

internal object IntUtils {
    /**
     * @return (a + b - 1) / b
     */
    @JvmStatic
    fun ceilDiv(a: Int, b: Int): Int {
        // ceilDiv(7, 2) = (7 + 2 - 1) / 2 = 4. Rounds up only for a >= 0 and b > 0, and a + b - 1
        // overflows near Int.MAX_VALUE.
        return (a + b - 1) / b
    }

    /**
     * @return a / b rounded to the nearest integer, e.g. divideRounded(2600, 1000) = 3
     */
    @JvmStatic
    fun divideRounded(a: Int, b: Int): Int = (a + b / 2) / b

    /**
     * Ensures that this value lies in the specified range [min]..[max], and returns this value if it does,
     * or the range boundary closest to it if it's outside the range.
     */
    @JvmStatic
    @JvmName("clamp")
    fun <T : Comparable<T>> T.bound(min: T, max: T): T {
        require(min <= max) { String.format("Min must be less than max: min=%d max=%d", min, max) }

        var result: T = this
        // 15.bound(0, 10) gives 10 and -3.bound(0, 10) gives 0.
        if (result < min) result = min
        else if (result > max) result = max
        return result
    }
}
