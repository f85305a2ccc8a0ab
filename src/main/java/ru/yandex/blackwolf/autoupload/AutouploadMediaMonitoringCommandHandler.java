/*
 * Runs a self-renewing cycle in which each execution posts the next monitoring request before it
 * does its own work.
 */
package ru.yandex.blackwolf.autoupload;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Обработчик {@link AutouploadMediaMonitoringCommandRequest}: снова ставит такой же запрос
 * в очередь и запускает постановку автозагрузок.
 */
public class AutouploadMediaMonitoringCommandHandler implements Command<AutouploadMediaMonitoringCommandRequest> {
    private final AutoUploadManager autoUploadManager;
    private final RequestListener commandService;

    @Inject
    public AutouploadMediaMonitoringCommandHandler(AutoUploadManager autoUploadManager,
                                                   RequestListener commandService) {
        this.autoUploadManager = autoUploadManager;
        this.commandService = commandService;
    }


    @Override
    public void execute(AutouploadMediaMonitoringCommandRequest command) {
        // The follow-up is posted before the manager call, so the cycle continues even when
        // startQueueAutouploads returns early because autoupload is disabled. The incoming command
        // object is not read.
        commandService.onRequest(new AutouploadMediaMonitoringCommandRequest());
        autoUploadManager.startQueueAutouploads();
    }
}
