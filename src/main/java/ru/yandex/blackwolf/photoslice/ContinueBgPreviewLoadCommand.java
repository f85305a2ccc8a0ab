/*
 * Handles a ContinueBgPreviewLoadCommandRequest by recording in user settings that the photoslice
 * sync mode was set, then dismissing the photoslice traffic notification.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;

import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.UserSettings;

public class ContinueBgPreviewLoadCommand implements Command<ContinueBgPreviewLoadCommandRequest> {
    private final NotificationPresenter notificationPresenter;
    private final UserSettings userSettings;

    @Inject
    public ContinueBgPreviewLoadCommand(NotificationPresenter notificationPresenter, UserSettings userSettings) {
        this.notificationPresenter = notificationPresenter;
        this.userSettings = userSettings;
    }

    @Override
    public void execute(final ContinueBgPreviewLoadCommandRequest request) {
        userSettings.markPhotosliceSyncModeSet();
        notificationPresenter.cancel(NotificationId.PHOTOSLICE_TRAFFIC);
    }
}
