/*
 * Implements LogSink with empty bodies, so every call is dropped.
 */
package com.yandex.pal

class NullLogger : LogSink {
    override fun logError(msg: String, t: Throwable) {
    }

    override fun log(msg: String) {
    }

}
