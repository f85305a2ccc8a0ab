/*
 * Declares the logging calls subclasses implement; logWithIndex joins name and index, so "open"
 * and 3 log "open_3".
 */
package com.yandex.pal

/**
 * Abstract logging adapter.
 */
abstract class Logger {
    abstract fun log(msg: String)

    fun logWithIndex(name: String, i: Int) {
        log("${name}_$i")
    }

    abstract fun logWithParams(msg: String, params: Map<String, Any>)
    abstract fun logError(t: Throwable)

    companion object
}
