/*
 * Static setter that stores an EventRegistrar in a GenericActivity's eventBus field.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.events.EventRegistrar;

public final class StorageInjector {

    public static void setEventBus(GenericActivity instance, EventRegistrar eventBus) {
        instance.eventBus = eventBus;
    }
}
