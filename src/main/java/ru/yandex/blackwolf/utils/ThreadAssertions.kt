package ru.yandex.blackwolf.utils

import android.os.Looper

/**
 * Fails fast when work meant for a background thread (database reads, preview downloads) is
 * started on the main thread.
 */
fun assertNotMainThread() {
    check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main thread" }
}

object ThreadAssertions {
    @JvmStatic
    fun checkThread() = assertNotMainThread()
}
