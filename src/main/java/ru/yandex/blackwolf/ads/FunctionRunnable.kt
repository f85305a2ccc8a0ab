/*
 * Adapts a Kotlin lambda to Runnable, calling it on each run().
 */
package ru.yandex.blackwolf.ads

internal class FunctionRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
