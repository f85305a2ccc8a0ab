package com.yandex.pal

/**
 * Simple extension trait object for Kotlin style execution
 * on background threads, delegating to the task dispatcher.
 */
object BackgroundTasks {

    /**
     * Every call looks up the current dispatcher, so replacing the instance affects later calls.
     */
    fun execute(command: () -> Unit) {
        TaskDispatcher.getInstance().execute(command)
    }

    fun <T> executeAsync(bg: () -> T, ui: (T) -> Unit) {
        TaskDispatcher.getInstance().executeAsync(bg, ui)
    }

    fun post(command: () -> Unit) {
        TaskDispatcher.getInstance().post(command)
    }
}
