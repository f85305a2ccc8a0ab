package ru.yandex.blackwolf.util

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags

/**
 * A broken expectation: fails hard in debug builds, is only logged in release builds.
 */
object Asserts {
    @JvmStatic
    fun fail(message: String) {
        if (DebugFlags.DEBUG) throw AssertionError(message)
        AppLog.error("Asserts", message)
    }
}
