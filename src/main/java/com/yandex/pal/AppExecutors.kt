/*
 * Runs work off the main thread, either on a fixed pool of four threads or through AsyncTask with
 * the result handed back on the main thread, and posts work to the main looper.
 */
package com.yandex.pal

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Simple extension trait object for Kotlin style execution
 * on background threads.
 */
object AppExecutors {

    private val backgroundExecutor: ExecutorService =
        Executors.newFixedThreadPool(4)
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun execute(command: () -> Unit) {
        backgroundExecutor.execute(command)
    }

    fun <T> executeAsync(bg: () -> T, ui: (T) -> Unit) {
        // bg runs on AsyncTask's shared thread pool, not on backgroundExecutor, and onPostExecute
        // passes its result to ui on the main thread.
        val task = object : AsyncTask<Void, Void, T>(){
            override fun doInBackground(vararg params: Void?): T {
                return bg()
            }

            override fun onPostExecute(result: T) {
                ui(result)
            }

        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun post(command: () -> Unit) {
        mainHandler.post(command)
    }
}
