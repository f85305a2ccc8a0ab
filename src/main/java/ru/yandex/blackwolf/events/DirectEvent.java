package ru.yandex.blackwolf.events;

/**
 * Marks events that FilteringSubscriber dispatches itself instead of forwarding them.
 */
public interface DirectEvent {
}
