/*
 * Sends the current autoupload state to the remote side and records the outcome in the settings'
 * photo-upload-mode-sent value: 1 on success, 0 on a non-fatal failure. Nothing is sent while the
 * device id is null. The send runs through subscribe, so execute may return before either callback
 * runs, and the subscription is not stored.
 */
package ru.yandex.blackwolf.upload;

import android.annotation.SuppressLint;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.Throwables;

public class SendAutouploadSettingsCommandHandler implements Command<SendAutouploadSettingsCommandRequest> {
    private final RemoteRepo remoteClient;
    private final SeparatedAutouploadToggle appInfo;
    private final ClientSettings deviceInfo;
    private final AutoUploadSettings autouploadSettings;

    @Inject
    public SendAutouploadSettingsCommandHandler(UserSettings userSettings,
                                                RemoteRepo remoteClient,
                                                ClientSettings deviceInfo,
                                                SeparatedAutouploadToggle appInfo) {
        this.remoteClient = remoteClient;
        // Only the settings object returned by getPromoSettings is kept; the UserSettings itself
        // is not stored.
        this.autouploadSettings = userSettings.getPromoSettings();
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
    }

    private void markSettingsSent() {
        autouploadSettings.setPhotoUploadModeSent(1);
    }

    private void onSendFailed(Throwable error) {
        AppLog.warning("SendAutouploadSettings", "error while sendAutouploadSettings", error);
        // If this rethrows, the reset below does not run.
        Throwables.rethrowIfFatal(error);
        autouploadSettings.setPhotoUploadModeSent(0);
    }

    @Override
    @SuppressLint(value = "RxLeakedSubscription")
    public void execute(SendAutouploadSettingsCommandRequest req) {
        // With no device id, nothing is sent and the sent value is left unchanged.
        if (deviceInfo.getDeviceId() == null) {
            AppLog.warning("SendAutouploadSettings", "skip b/c empty device id");
            return;
        }
        AutoUploadSettings.AutoUploadState settings = autouploadSettings.getAutoUploadState(appInfo);

        remoteClient.updateSettings(settings).subscribe(this::markSettingsSent, this::onSendFailed);
    }
}
