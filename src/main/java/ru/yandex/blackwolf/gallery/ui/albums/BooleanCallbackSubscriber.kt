/*
 * Turns each mode-switch event from the event bus into a boolean from
 * AutoUploadSettings.isWifiOrAlways for the event's mode, and passes it to the callback.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import com.google.common.eventbus.Subscribe

import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.settings.AutoUploadSettings

internal class BooleanCallbackSubscriber(private val callback: (Boolean) -> Unit) : Subscriber2 {

    @Subscribe
    fun on(e: Events.ModeSwitched) {
        callback(AutoUploadSettings.isWifiOrAlways(e.mode))
    }
}
