/*
 * Runs one offline synchronization pass: a files sync followed by a folders sync. It then
 * schedules the next run, reports analytics when anything changed and posts a result event. The
 * pass is skipped when the user component is blocked or its sync policy forbids syncing; in that
 * case only a Viewed event is posted and nothing is rescheduled. A failure in the file step does
 * not stop the folder step, because each has its own catch.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppComponent2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class OfflineSyncCommand implements Command<OfflineSyncCommandRequest> {
    private final Context context;
    private final OfflineFilesSyncOperation filesSyncOperation;
    private final OfflineFoldersSync foldersSync;
    private final OfflineSyncScheduler scheduler;
    private final EventSink eventSink;
    private final AnalyticsAgent analyticsAgent;

    @Inject
    public OfflineSyncCommand(Context context, OfflineFilesSyncOperation filesSyncOperation,
            OfflineFoldersSync foldersSync, OfflineSyncScheduler scheduler, EventSink eventSink, AnalyticsAgent analyticsAgent) {
        this.context = context;
        this.filesSyncOperation = filesSyncOperation;
        this.foldersSync = foldersSync;
        this.scheduler = scheduler;
        this.eventSink = eventSink;
        this.analyticsAgent = analyticsAgent;
    }

    @Override
    public void execute(OfflineSyncCommandRequest request) {
        // The user component is looked up on every run, so a block or policy change applied after
        // construction is respected.
        AppComponent2 component = DiskApplication.getApplication(context).getUserComponent();
        boolean executed = !component.isBlocked() && component.getSyncPolicy().isSyncAllowed();
        if (BuildFlags.DEBUG) {
            AppLog.verbose("OfflineSyncCommand", "executing: " + executed);
        }
        if (!executed) {
            // The skip path posts the same event as a failed run and returns before
            // scheduler.schedule, so no next run is queued from here.
            eventSink.post(new Events.Viewed());
            return;
        }
        boolean failure = false;
        boolean changed = false;
        try {
            // If this throws one of the caught types, changed stays false for the file step and
            // the folder step still runs.
            changed = filesSyncOperation.performSync();
        } catch (PermanentException | TemporaryException | SyncException e) {
            AppLog.warning("OfflineSyncCommand", e);
            failure = true;
        }
        try {
            boolean dirsChanged = foldersSync.syncOfflineDirs();
            // The result is true if either step reported a change. A step that threw adds nothing.
            // For example, if files changed and the folder step throws, changed is true and
            // failure is true.
            changed = dirsChanged || changed;
        } catch (SyncException | RemoteExecutionException e) {
            AppLog.warning("OfflineSyncCommand", e);
            failure = true;
        }

        // Reached after both steps, whether or not either failed. Exceptions of other types leave
        // the method earlier and skip this call.
        scheduler.schedule();

        // The OFFLINE_SYNC event is sent only when at least one step reported a change, even if
        // the other step failed.
        if (changed) {
            analyticsAgent.reportEvent("OFFLINE_SYNC");
        }

        // A failure in either step gives Viewed; only a run where both steps completed gives
        // Searched.
        if (failure) {
            eventSink.post(new Events.Viewed());
        } else {
            eventSink.post(new Events.Searched());
        }
    }
}
