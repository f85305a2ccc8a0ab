/*
 * Immutable request holding a delay in milliseconds, fixed in the constructor; zero or negative
 * values are stored as given.
 */
package ru.yandex.blackwolf.cleanup.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class ScheduleCheckForCleanupCommandRequest extends CommandRequest {
    private final long delayMillis;

    public ScheduleCheckForCleanupCommandRequest(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
