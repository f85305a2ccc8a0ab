/*
 * Wraps a Kotlin lambda as a Runnable so it can be passed to Java APIs that take one.
 */
package ru.yandex.blackwolf.data

internal class BodyRunnable(
    private val body: () -> Unit
) : Runnable {

    override fun run() = body()
}
