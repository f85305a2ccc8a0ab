/*
 * Stops a cleanup. It clears the queue's pending-cleanup state, posts a SelectionChanged event,
 * and sets the settings' cleanup-in-progress flag to false, which makes CleanupCommand skip
 * resuming.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.upload.UploadQueue;

public class StopCleanupCommand implements Command<StopCleanupCommandRequest> {

    private final UploadQueue uploadState;
    private final EventSink eventBus;
    private final SettingsManager appSettings;

    @Inject
    public StopCleanupCommand(UploadQueue uploadState, EventSink eventBus, SettingsManager appSettings) {
        this.uploadState = uploadState;
        this.eventBus = eventBus;
        this.appSettings = appSettings;
    }

    @Override
    public void execute(StopCleanupCommandRequest request) {
        uploadState.resetCleanupPending();
        // The event carries the request's stop-from-notification flag unchanged.
        eventBus.post(new Events.SelectionChanged(request.getStopFromNotification()));
        appSettings.setCleanupInProgress(false);
    }
}
