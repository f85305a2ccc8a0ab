/*
 * Resumes an interrupted cleanup: when the stored settings report a cleanup as still in progress,
 * it queues a CleanupLocalFilesCommandRequest on the request listener. Otherwise it does nothing
 * beyond an optional debug log.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;

public class CleanupCommand implements Command<ResumeCleanupCommandRequest> {

    private final SettingsManager appSettings;
    private final RequestListener commandQueue;

    @Inject
    public CleanupCommand(SettingsManager appSettings, RequestListener commandQueue) {
        this.appSettings = appSettings;
        this.commandQueue = commandQueue;
    }

    @Override
    public void execute(ResumeCleanupCommandRequest request) {
        // The flag is only read here. StopCleanupCommand is what sets it to false, and until then
        // every run of this command queues the local-files cleanup again.
        if (appSettings.isCleanupInProgress()) {

            if (DebugFlags.isDebuggable) {
                AppLog.v("ResumeCleanupCmd", "appSettings.isCleanupInProgress() == true");
            }

            commandQueue.onRequest(new CleanupLocalFilesCommandRequest());
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.v("ResumeCleanupCmd", "appSettings.isCleanupInProgress() == false");
            }
        }
    }
}
