package ru.yandex.blackwolf;

import ru.yandex.blackwolf.events.Event;

/**
 * Immutable event carrying one status text; CopyDiskDatabaseCommand posts it to report success or
 * failure.
 */
public class StatusMessageEvent extends Event {
    private final String message;

    public StatusMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
