/*
 * Reads the current sticky broadcast matching a filter without leaving a receiver registered; the
 * result is null when nothing sticky matches.
 */
package ru.yandex.blackwolf.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.util.DeviceUtils2

object BroadcastReceiverCompat {

    /**
     * На части устройств липкий интент получается через временный пустой приемник, а не через null
     */
    fun registerReceiverCompat(context: Context, filter: IntentFilter): Intent? {
        val intent: Intent?

        val needProcessWorkaround =
            DeviceUtils2.AndroidLollipop.isLollipopAny() && DeviceUtils2.isManufacturerEmpty()

        // On Lollipop devices with an empty manufacturer, a throwaway EmptyReceiver is registered
        // and unregistered at once, keeping the sticky intent the registration returned; elsewhere
        // a null receiver is registered, which only returns the sticky intent.
        if (needProcessWorkaround) {

            val emptyReceiver = EmptyReceiver()

            intent = context.registerReceiver(emptyReceiver, filter)
            context.unregisterReceiver(emptyReceiver)
        } else {
            intent = context.registerReceiver(null, filter)
        }

        return intent
    }


    private class EmptyReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            DiskApplication.tryMarkFirstComponentUse(this)
        }
    }
}
