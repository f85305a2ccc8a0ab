/*
 * Schedules a later cleanup check. The request's delay in milliseconds is passed with a new
 * CheckForCleanupCommandRequest to the command scheduler, but only when the user's promo settings
 * report some upload as enabled; otherwise the request is dropped with a debug log.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.DateUtils2;

public class CleanupScheduler implements Command<ScheduleCheckForCleanupCommandRequest> {

    private final UserSettings settings;
    private final CommandScheduler scheduler;

    @Inject
    public CleanupScheduler(UserSettings settings, CommandScheduler scheduler) {
        this.settings = settings;
        this.scheduler = scheduler;
    }

    @Override
    public void execute(ScheduleCheckForCleanupCommandRequest request) {
        // The value is logged both raw and through DateUtils2.formatDateTime, then handed
        // unchanged to the scheduler as its second argument.
        long when = request.getDelayMillis();
        // While every upload setting is off, nothing is scheduled, so a later call has to find one
        // enabled before a check is queued.
        if (settings.getPromoSettings().isAnyUploadEnabled()) {
            if (DebugFlags.isDebuggable) {
                AppLog.v("ScheduleCheckForCleanupCmd", "Schedule CheckForCleanupCommand, when = " + when + '(' + DateUtils2.formatDateTime(when) + ')');
            }

            scheduler.cancelWhenReady(new CheckForCleanupCommandRequest(), when);
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.v("ScheduleCheckForCleanupCmd", "Unable to schedule CheckForCleanupCommand since autoupload is disabled");
            }
        }
    }
}
