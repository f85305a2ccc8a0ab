package ru.yandex.blackwolf.events;

/**
 * Marker for objects registered with an EventRegistrar.
 */
public interface EventSubscriber {
}
