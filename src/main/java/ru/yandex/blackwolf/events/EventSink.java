package ru.yandex.blackwolf.events;

/**
 * Simple abstraction of an event sink.
 */
public interface EventSink {
    /**
     * Callers must not assume the event is delivered synchronously; GuavaEventBus may queue it.
     */
    void post(Event event);
}
