/*
 * Keeps one Holder per thread. On a thread's first access it logs the thread name, then picks a
 * NamedThreadLogger if that name contains ModernAsyncTask and the shared no-op holder otherwise.
 */
package ru.yandex.blackwolf.gallery.logging

import ru.yandex.blackwolf.AppLog

object ModernAsyncTaskLogger : Holder {
    private val threadLocal = object : ThreadLocal<Holder>() {
        private fun createLogger(): Holder {
            val threadName = Thread.currentThread().name
            AppLog.verbose("ModernAsyncTaskLogger", "threadName=$threadName")
            if (threadName.contains("ModernAsyncTask")) {
                return NamedThreadLogger(threadName)
            }
            return Holder.NoOp.INSTANCE
        }

        // Runs on the first get in each thread, so the choice stays fixed for that thread even if
        // the thread is renamed later.
        override fun initialValue(): Holder {
            return createLogger()
        }
    }

}
