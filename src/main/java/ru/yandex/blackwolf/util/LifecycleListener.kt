package ru.yandex.blackwolf.util

import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSubscriber

/**
 * An event subscriber that registers itself with its router while it is attached.
 */
interface LifecycleListener : EventSubscriber {

    fun getRouter(): EventRegistrar?

    fun attach() {
        getRouter()?.register(this)
    }

    fun detach() {
        getRouter()?.unregister(this)
    }
}
