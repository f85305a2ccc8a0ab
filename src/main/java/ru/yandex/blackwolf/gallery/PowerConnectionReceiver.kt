/*
 * Starts an ObtainItemsHashCommandRequest through the injected request listener for each broadcast
 * it handles. onReceive records first component use and then defers to the base. handleIntent
 * needs the lateinit commandStarter, which only shouldHandle injects, so that call must come
 * first.
 */
package ru.yandex.blackwolf.gallery

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.app.BaseBroadcastReceiver
import ru.yandex.blackwolf.app.ComponentLocator
import ru.yandex.blackwolf.gallery.data.command.ObtainItemsHashCommandRequest
import ru.yandex.blackwolf.service.RequestListener

@Suppress("unused")
class PowerConnectionReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var commandStarter: RequestListener

    override fun handleIntent(intent: Intent) {
        commandStarter.onRequest(ObtainItemsHashCommandRequest())
    }

    /**
     * Always returns true, so every delivered intent leads to a hash request.
     */
    override fun shouldHandle(componentService: ComponentLocator): Boolean {
        componentService.getComponent(PowerConnectionInjector::class.java).inject(this)
        return true
    }

    override fun onReceive(context: Context, intent: Intent) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onReceive(context, intent)
    }

    interface PowerConnectionInjector {
        fun inject(powerConnectionReceiver: PowerConnectionReceiver)
    }
}
