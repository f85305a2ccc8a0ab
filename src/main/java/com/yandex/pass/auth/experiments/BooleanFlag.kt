/*
 * Reads "1" as true and "0" as false; null or any other string gives the flag's default.
 */
package com.yandex.pass.auth.experiments

class BooleanFlag(key: String, defaultValue: Boolean) : Flag<Boolean>(key, defaultValue, Flag.FlagType.BOOLEAN) {

    override fun parse(s: String?): Boolean {
        return when(s) {
            null -> defaultValue
            "0" -> false
            "1" -> true
            else -> defaultValue
        }
    }
}
