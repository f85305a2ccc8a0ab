/*
 * Implements TaskDispatcher by forwarding each of its three calls unchanged to the matching
 * AppExecutors method.
 */
package com.yandex.pal

internal object DefaultTaskDispatcher : TaskDispatcher {

    override fun execute(command: () -> Unit) {
        AppExecutors.execute(command)
    }

    override fun <T> executeAsync(bg: () -> T, ui: (T) -> Unit) {
        AppExecutors.executeAsync(bg, ui)
    }

    override fun post(command: () -> Unit) {
        AppExecutors.post(command)
    }
}
