package com.yandex.pass.auth.model

/**
 * Pair of counts parsed from strings.
 * @property valid whether the pair was created from input values.
 */
class CountPair private constructor(val valid: Boolean, val first: Int, val second: Int) {
    companion object {
        fun create(first: String?, second: String?): CountPair {
            // A null string counts as 0; for example ("3", null) gives first 3, second 0.
            return try {
                CountPair(true,
                        if (first != null) Integer.parseInt(first) else 0,
                        if (second != null) Integer.parseInt(second) else 0
                )
            } catch (e: Exception) {
                // On a parse failure both counts become 0 but valid stays true; only empty() gives
                // valid false.
                CountPair(true, 0, 0)
            }
        }

        fun empty(): CountPair {
            return CountPair(false, 0, 0)
        }
    }
}
