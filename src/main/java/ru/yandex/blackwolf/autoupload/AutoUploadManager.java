/*
 * Decides whether to queue autouploads and sends the matching request to the request listener.
 * startQueueAutouploads first asks the decider and stops if autoupload is off. Otherwise it either
 * sends a new QueueAutouploadsCommandRequest or only a CheckForNewAlbumsCommandRequest.
 * cancelQueueAutouploads acts on the same held request. Both methods are synchronized on the
 * manager, so the held request is read and replaced under one lock.
 */
package ru.yandex.blackwolf.autoupload;

import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.CheckForNewAlbumsCommandRequest;
import ru.yandex.blackwolf.upload.QueueAutouploadsCommandRequest;

public class AutoUploadManager {
    private final RequestListener commandService;
    private final AutouploadDecider decider;
    private final String packageName;
    /**
     * Last queue request sent. It is null until the first start call that finds autoupload
     * enabled, and only startQueueAutouploads replaces it.
     */
    private QueueAutouploadsCommandRequest queueRequest;

    @Inject
    public AutoUploadManager(RequestListener commandService,
                             AutouploadDecider decider,
                             Context context) {
        this.commandService = commandService;
        this.decider = decider;
        this.packageName = context.getPackageName();
    }

    public synchronized void startQueueAutouploads() {
        if (!isAutouploadEnabled()) {
            AppLog.verbose("AutoUploadManager", "startQueueAutouploadItems: " + packageName + " autoupload is disabled");
            return;
        }

        // A fresh request replaces the held one when there is none yet or when the held one's
        // isQueued() returns true. Otherwise the held request is kept and only an album check is
        // sent.
        if (queueRequest == null || queueRequest.isQueued()) {
            queueRequest = new QueueAutouploadsCommandRequest();
            commandService.onRequest(queueRequest);
            if (DebugFlags.LOGGING) {
                AppLog.verbose("AutoUploadManager", "startQueueAutouploadItems: started");
            }
        } else {
            commandService.onRequest(new CheckForNewAlbumsCommandRequest());
            if (DebugFlags.LOGGING) {
                AppLog.verbose("AutoUploadManager", "startQueueAutouploadItems: already scheduled");
            }
        }
    }

    public synchronized void cancelQueueAutouploads() {
        if (queueRequest != null) {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("AutoUploadManager", "cancelQueueAutouploadItems");
            }

            // Cancel leaves the field set and only calls markStarted, so the next start call
            // decides by that same request's isQueued(). With no prior request, cancel does
            // nothing.
            queueRequest.markStarted();
        }
    }


    public boolean isAutouploadEnabled() {
        return decider.isAutouploadEnabled();
    }


}
