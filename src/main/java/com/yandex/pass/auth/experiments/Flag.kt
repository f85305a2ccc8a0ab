/*
 * Base for typed flags: a key, a default and a string parser.
 */
package com.yandex.pass.auth.experiments

abstract class Flag<T>(val key: String, val defaultValue: T, val type: FlagType) {

    enum class FlagType {
        BOOLEAN
    }

    abstract fun parse(s: String?): T
}
