package ru.yandex.blackwolf.events;

/**
 * Registers and unregisters subscribers.
 */
public interface EventRegistrar {
    void register(EventSubscriber subscriber);

    void unregister(EventSubscriber subscriber);
}
