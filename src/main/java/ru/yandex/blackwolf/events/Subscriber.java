package ru.yandex.blackwolf.events;

/**
 * An object with @Subscribe methods that registers itself with the event bus.
 */
public interface Subscriber extends EventSubscriber {
}
