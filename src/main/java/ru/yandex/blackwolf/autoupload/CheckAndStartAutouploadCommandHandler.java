/*
 * Brings autoupload in line with the current settings and network each time its request runs.
 * Autoupload counts as enabled when the settings report any upload enabled and the manager's
 * decider agrees. The network counts as suitable only when autoupload is enabled and the photo or
 * video setting accepts the current connection. Being enabled sends an album check and starts the
 * media monitor, otherwise the monitor is stopped. The network result then starts or cancels
 * queueing in the manager.
 */
package ru.yandex.blackwolf.autoupload;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.CheckForNewAlbumsCommandRequest;

/**
 * Класс-обработчик {@link CheckAndStartAutouploadCommandRequest}.
 */
public class CheckAndStartAutouploadCommandHandler implements Command<CheckAndStartAutouploadCommandRequest> {

    private final AutoUploadSettings settings;
    private final NetworkState networkMonitor;
    private final AutoUploadManager autoUploadManager;
    private final MediaMonitor mediaMonitor;
    private final RequestListener commandService;

    @Inject
    public CheckAndStartAutouploadCommandHandler(UserSettings userSettings,
                                                 NetworkState networkMonitor,
                                                 AutoUploadManager autoUploadManager,
                                                 MediaMonitor mediaMonitor,
                                                 RequestListener commandService) {
        // The settings object comes from getPromoSettings and is captured once, so every later
        // execute reads that same instance.
        this.settings = userSettings.getPromoSettings();
        this.networkMonitor = networkMonitor;
        this.autoUploadManager = autoUploadManager;
        this.mediaMonitor = mediaMonitor;
        this.commandService = commandService;
    }

    private boolean isNetworkAllowed() {
        return isNetworkTypeAllowed(settings.getPhotoUpload()) || isNetworkTypeAllowed(settings.getVideoUpload());
    }

    /**
     * A value of 2 accepts any connection and 1 accepts only Wi-Fi. Any other value never allows.
     * Example: photo 1 and video 2 on a non-Wi-Fi connection gives false for photo and true for
     * video, so the network is allowed.
     */
    private boolean isNetworkTypeAllowed(int netType) {
        return (netType == 2 && networkMonitor.isConnected()) ||
                (netType == 1 && networkMonitor.isWifiConnected());
    }

    @Override
    public void execute(CheckAndStartAutouploadCommandRequest command) {
        boolean autoUploadEnabled = settings.isAnyUploadEnabled() && autoUploadManager.isAutouploadEnabled();
        // Short-circuits, so isNetworkAllowed is not evaluated when autoupload is disabled. The
        // value is then false and the cancel branch runs.
        boolean networkAppropriate = autoUploadEnabled && isNetworkAllowed();

        if (DebugFlags.LOGGING) {
            AppLog.verbose("CheckAndStartAutoupload", networkMonitor + ", isNetworkAppropriateForAutoupload=" + networkAppropriate);
        }

        if (autoUploadEnabled) {
            // When startQueueAutouploads later keeps a held request, it also sends a
            // CheckForNewAlbumsCommandRequest, so one execute can post two album checks.
            commandService.onRequest(new CheckForNewAlbumsCommandRequest());
            mediaMonitor.start();

        } else {
            mediaMonitor.stop();
        }

        // Cancel runs both when autoupload is disabled and when it is enabled but neither setting
        // accepts the current network.
        if (networkAppropriate) {
            autoUploadManager.startQueueAutouploads();
        } else {
            autoUploadManager.cancelQueueAutouploads();
        }
    }
}
