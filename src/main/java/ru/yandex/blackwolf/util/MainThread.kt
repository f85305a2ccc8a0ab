/*
 * Schedules work on the Android main looper or on a shared cached thread pool, and chains the two
 * so that background results are delivered on the main thread.
 */
package ru.yandex.blackwolf.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit

object MainThread {
    /** The object itself, as the callers reach it. */
    val instance: MainThread get() = this

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

    fun postDelayed(delay: Duration, action: () -> Unit) {
        handler.postDelayed(action, delay.toDouble(DurationUnit.MILLISECONDS).roundToLong())
    }

    fun post(action: () -> Unit) {
        handler.post(action)
    }

    /**
     * backgroundAction runs on the pool and receives a callback; each time it invokes that
     * callback, mainCallback is posted to the main thread with the value.
     */
    fun <R> runInBackgroundThenMain(backgroundAction: ((R) -> Unit) -> Unit, mainCallback: (R) -> Unit) {
        runInBackground {
            backgroundAction { post { mainCallback(it) } }
        }
    }

    fun runInBackground(action: () -> Unit) {
        backgroundExecutor.execute(action)
    }
}
