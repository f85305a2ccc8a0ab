package ru.yandex.blackwolf.upload

// Runnable that calls the given function.
internal class InvokeFunctionRunnable(private val function: () -> Unit) : Runnable {
    /**
     * Returns Unit, which matches Runnable's void run.
     */
    override fun run() = function()
}
