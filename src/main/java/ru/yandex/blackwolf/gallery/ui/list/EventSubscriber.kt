/*
 * Runs one no-argument callback whenever a mode-switch event or a connection-state message arrives
 * through Guava EventBus @Subscribe handlers.
 */
package ru.yandex.blackwolf.gallery.ui.list

import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2

internal class EventSubscriber(private val callback: () -> Unit) : Subscriber2 {

    @Subscribe
    fun on(e: Events.ModeSwitched) = callback()

    @Subscribe
    fun on(e: ConnectivityMessages.ConnectionStateMessage) = callback()
}
