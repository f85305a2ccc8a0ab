/*
 * Adapts a Kotlin lambda to a Runnable by calling it from run.
 */
package ru.yandex.blackwolf.gallery.data.command

internal class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
