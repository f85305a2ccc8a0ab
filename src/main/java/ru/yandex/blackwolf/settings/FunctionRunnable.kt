/*
 * Adapts a Kotlin function to Runnable and discards the function's result.
 */
package ru.yandex.blackwolf.settings

internal class FunctionRunnable(
    private val function: Function0<Any?>
) : Runnable {

    public override fun run() {
        function.invoke()
    }
}
