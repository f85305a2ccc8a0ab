/*
 * Starts a cleanup run. It picks a date threshold from CleanupPolicy, resets the upload queue's
 * pending-cleanup state, passes the threshold to the queue, and then queues a
 * CleanupLocalFilesCommandRequest.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;

public class StartCleanupCommand implements Command<StartCleanupCommandRequest> {

    private final UploadQueue uploadState;
    private final CleanupPolicy cleanupDates;
    private final RequestListener commandQueue;

    @Inject
    public StartCleanupCommand(UploadQueue uploadState, CleanupPolicy cleanupDates, RequestListener commandQueue) {
        this.uploadState = uploadState;
        this.cleanupDates = cleanupDates;
        this.commandQueue = commandQueue;
    }

    @Override
    public void execute(StartCleanupCommandRequest request) {
        long lastUploadDate;
        // When enabled is true, the threshold is the policy's old-file threshold; when it is
        // false, it is the policy's never time.
        if (request.getEnabled()) {
            lastUploadDate = cleanupDates.getOldFileThreshold();
        } else {
            lastUploadDate = cleanupDates.getNeverTime();
        }
        if (DebugFlags.isDebuggable) {
            AppLog.v("StartCleanupCommand", "lastUploadDate = " + lastUploadDate);
        }
        // The reset comes first and the threshold call second. The cleanup request is queued only
        // after both, so it follows the state set here.
        uploadState.resetCleanupPending();
        uploadState.hasUnmarkedCleanup(lastUploadDate);

        commandQueue.onRequest(new CleanupLocalFilesCommandRequest());
    }
}
