/*
 * Both logging methods have empty bodies, so calls record nothing.
 */
package com.yandex.pal

object DebugLog {
    fun logError(msg: String, t: Throwable) {
    }

    fun log(msg: String) {
    }
}
