/*
 * Adapts a no-argument Kotlin function to a Runnable that calls it.
 */
package ru.yandex.blackwolf.gallery.actions

private class FunctionRunnable(private val action: Function0<Unit>) : Runnable {
    override fun run() {
        action()
    }
}
