/*
 * Base LiveData that calls refresh() on every ModeSwitched or ModeChanged event delivered through
 * Guava's @Subscribe, exposing the registrar as its event source.
 */
package ru.yandex.blackwolf.settings.state

import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.livedata.SourceLiveData

abstract class EventRefreshingValue<T> constructor(private val eventSource: EventRegistrar) : SourceLiveData<T>() {

    @Subscribe
    fun on(event: Events.ModeSwitched) {
        refresh()
    }

    @Subscribe
    fun on(event: Events.ModeChanged) {
        refresh()
    }

    override fun getSource() = eventSource
}
