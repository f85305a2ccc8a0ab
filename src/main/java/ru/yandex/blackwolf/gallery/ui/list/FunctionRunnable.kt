/*
 * Wraps a lambda as a Runnable that invokes it.
 */
package ru.yandex.blackwolf.gallery.ui.list

internal class FunctionRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
