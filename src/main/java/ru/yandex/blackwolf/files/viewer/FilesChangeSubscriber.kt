/*
 * Event bus listener that runs the given callback on each Events.Confirmed posted through the
 * registrar returned by getRouter.
 */
package ru.yandex.blackwolf.files.viewer

import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.util.LifecycleListener

class FilesChangeSubscriber(
        private val eventSource: EventRegistrar,
        private val callback: () -> Unit
) : LifecycleListener {
    /**
     * Guava picks this handler by its parameter type.
     */
    @Subscribe
    fun on(event: Events.Confirmed) {
        callback()
    }

    override fun getRouter(): EventRegistrar {
        return eventSource
    }

}
