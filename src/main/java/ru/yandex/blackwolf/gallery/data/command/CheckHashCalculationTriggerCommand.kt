package ru.yandex.blackwolf.gallery.data.command

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.annotation.LoggingProperties

import javax.inject.Inject

import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.replication.PackagesBroadcastReceiver
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.DeviceUtils2

class CheckHashCalculationTriggerCommand @Inject internal constructor(
    private val context: Context,
    private val commandStarter: RequestListener
) : Command<CheckHashCalculationTriggerCommandRequest> {

    companion object

    /**
     * Each call registers a new receiver on context, and this class never unregisters it.
     */
    private fun registerPowerReceiver() {

        val r = PackagesBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        context.registerReceiver(r, filter)
    }

    override fun execute2(request: CheckHashCalculationTriggerCommandRequest) {
        // From Android O on, the power-connected request is sent at once; earlier versions wait
        // for ACTION_POWER_CONNECTED through a registered receiver.
        if (DeviceUtils2.AndroidO.isAtLeastO()) {
            commandStarter.onRequest(OnPowerConnectedCommandRequest())
            if (DebugFlags.isDebuggable) {
                LoggingProperties.DisableLogging()
            }
        } else {
            registerPowerReceiver()

            if (DebugFlags.isDebuggable) {
                LoggingProperties.DisableLogging()
            }
        }
    }
}
