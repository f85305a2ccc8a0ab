/*
 * Reads the battery-changed Intent to report the charger type, and whether the device counts as
 * charging: that needs a mains or wireless charger and at least half charge.
 */
package ru.yandex.blackwolf.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog

class BatteryUtils @Inject constructor(private val context: Context) {

    /**
     * Returns false when no Intent comes back, and USB power never counts. For example, level 40
     * of scale 100 gives 0.4, which is false even on AC. A missing level or scale leaves percent
     * at 0, which is also false.
     */
    fun isCharging(): Boolean {
        val intent = BroadcastReceiverCompat.registerReceiverCompat(context, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return false
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        var percent = 0f
        val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (rawLevel != -1 && scale != -1) {
            percent = rawLevel / scale.toFloat()
        }
        val isCharging = (plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                && percent >= 0.5
        AppLog.verbose("BatteryUtils", "Charge check. Battery percent = %s, plugged = %s, result = %s",
                percent, plugged, isCharging)
        return isCharging
    }

    /**
     * Gives -1 both when no Intent comes back and when the plugged extra is absent.
     */
    fun getPluggedState(): Int {
        val intent: Intent? = BroadcastReceiverCompat.registerReceiverCompat(context, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
    }
}
