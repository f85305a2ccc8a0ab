/*
 * Queues the next offline sync run. schedule reads an interval from DeveloperSettings, falling
 * back to a built-in default, and hands a new OfflineSyncCommandRequest with that interval to the
 * CommandScheduler.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.service.CommandScheduler;

@Singleton
public class OfflineSyncScheduler {

    private final CommandScheduler commandScheduler;
    private final DeveloperSettings settings;

    @Inject
    public OfflineSyncScheduler(CommandScheduler commandScheduler, DeveloperSettings settings) {
        this.commandScheduler = commandScheduler;
        this.settings = settings;
    }

    public void schedule() {
        // The default is handed to DeveloperSettings, which decides the value that is actually
        // used.
        long defaultSyncInterval = 3600L;
        long millis = settings.getSyncIntervalMillis(defaultSyncInterval);
        // A new request object is created on each call; the scheduler receives it together with
        // the interval.
        commandScheduler.unscheduleWhenReady(new OfflineSyncCommandRequest(), millis);
    }
}
