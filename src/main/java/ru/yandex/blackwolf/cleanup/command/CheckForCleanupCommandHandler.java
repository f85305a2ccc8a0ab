/*
 * Decides on each run whether to post a cleanup event, then hands a new check request back to the
 * scheduler. Only when cleanup notifications are enabled and isCleanupPostponeExpired returns true
 * does it sum the size of autouploaded files older than the policy's threshold. It posts a
 * TimeChanged event carrying that total when the total is above CleanupPolicy.sizeLimit. Every
 * branch ends in the same cancelWhenReady call and differs only in the delay it leaves behind.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.UploadQueue;

public class CheckForCleanupCommandHandler implements Command<CheckForCleanupCommandRequest> {

    private final EventSink eventBus;
    private final UploadQueue uploadStateStorage;
    private final CommandScheduler commandScheduler;
    private final UserSettings cleanupPushSettings;
    private final CleanupPolicy cleanupConfig;
    private final NotificationEnabledChecker notificationSettings;

    @Inject
    public CheckForCleanupCommandHandler(
            EventSink eventBus,
            UploadQueue uploadStateStorage,
            CommandScheduler commandScheduler,
            UserSettings cleanupPushSettings,
            CleanupPolicy cleanupConfig,
            NotificationEnabledChecker notificationSettings
    ) {
        this.eventBus = eventBus;
        this.uploadStateStorage = uploadStateStorage;
        this.commandScheduler = commandScheduler;
        this.cleanupPushSettings = cleanupPushSettings;
        this.cleanupConfig = cleanupConfig;
        this.notificationSettings = notificationSettings;
    }

    @Override
    public void execute(CheckForCleanupCommandRequest checkForCleanupCommand) {
        // The weekly delay is the default. Only the branch where the postpone has not expired
        // replaces it, so the disabled-notification branch and the size-check branch both keep it.
        long nextExecutionDelay = cleanupConfig.getWeeklyCleanupTime();

        if (notificationSettings.isEnabled(NotificationType.CLEANUP)) {
            if (cleanupPushSettings.isCleanupPostponeExpired()) {
                long filesSize = uploadStateStorage.queryAutouploadedFilesSize(cleanupConfig.getOldFileThreshold());
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CheckForCleanupCmd", "filesSize = " + filesSize);
                }

                // Strictly greater: a total exactly equal to sizeLimit posts nothing.
                if (filesSize > CleanupPolicy.sizeLimit) {
                    if (DebugFlags.logEnabled) {
                        AppLog.verbose("CheckForCleanupCmd", "send CleanupPromoPushEvent");
                    }
                    eventBus.post(new Events.TimeChanged(filesSize));
                }
            } else {
                // With notifications on but the postpone still running, no size query is made, and
                // the next run uses getFastCleanupTime instead of the weekly value.
                nextExecutionDelay = cleanupConfig.getFastCleanupTime();
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CheckForCleanupCmd", "Unable to show push, canShowCleanupPush() == false");
                }
            }
        } else {
            if (DebugFlags.logEnabled) {
                AppLog.verbose("CheckForCleanupCmd", "Unable to show push, notification disabled by user");
            }
        }

        // A new request object is built each time instead of reusing the incoming one, whose
        // contents are never read here.
        commandScheduler.cancelWhenReady(new CheckForCleanupCommandRequest(), nextExecutionDelay);
    }
}
