/*
 * Wraps a Kotlin function so it can be posted as a Runnable.
 */
package ru.yandex.blackwolf.gallery.badge

internal class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        this.action()
    }
}
