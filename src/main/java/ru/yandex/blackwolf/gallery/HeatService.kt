/*
 * A bound service that returns a plain Binder and asks to stop itself five seconds after each
 * bind. It records first component use when created.
 */
package ru.yandex.blackwolf.gallery

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import java.util.concurrent.TimeUnit
import ru.yandex.blackwolf.DiskApplication

class HeatService : Service() {

    /**
     * The no-argument Handler uses the looper of the thread that builds the service, so the
     * delayed stop runs on that thread.
     */
    private val handler = Handler()

    override fun onBind(intent: Intent?): IBinder {
        // Each bind schedules its own stopSelf, so several binds queue several stop calls.
        handler.postDelayed({ stopSelf() }, stopDelayMillis)
        return Binder()
    }

    override fun onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate()
    }

    companion object {
        private val stopDelayMillis = TimeUnit.SECONDS.toMillis(5)
    }
}
