/*
 * Reacts to a network connection by submitting a fixed set of follow-up command requests through
 * the RequestListener and notifying every injected OnCompleteCallback. Six requests are submitted
 * first: offline sync, download, push operations, preview loading, upload and pending operations.
 * The callbacks run after those six, and the notes sync request is submitted last.
 */
package ru.yandex.blackwolf;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.notes.SyncNotesCommandRequest;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommandRequest;
import ru.yandex.blackwolf.operation.PushOperationsCommandRequest;
import ru.yandex.blackwolf.photoslice.StartLoadPreviewsCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadCommandRequest;

public class OnNetworkConnectedHandler implements Command<OnNetworkConnectedCommandRequest> {

    private final RequestListener requestHandler;
    private final Set<OnCompleteCallback> operationListeners;

    @Inject
    public OnNetworkConnectedHandler(RequestListener requestHandler, Set<OnCompleteCallback> operationListeners) {
        this.requestHandler = requestHandler;
        this.operationListeners = operationListeners;
    }

    @Override
    public void execute(OnNetworkConnectedCommandRequest request) {
        // The verbose log line appears only in debuggable builds.
        if (BuildFlags.isDebuggable) {
            AppLog.verbose("OnNetworkConnected", "network connected");
        }

        requestHandler.onRequest(new OfflineSyncCommandRequest());
        requestHandler.onRequest(new DownloadCommandRequest());
        requestHandler.onRequest(new PushOperationsCommandRequest());
        requestHandler.onRequest(new StartLoadPreviewsCommandRequest());
        requestHandler.onRequest(new UploadCommandRequest());
        requestHandler.onRequest(new SyncPendingOperationsCommandRequest());

        // Callbacks run on the calling thread in the set's iteration order; with an empty set,
        // execution goes straight to the notes request.
        for (OnCompleteCallback operationListener : operationListeners) {
            operationListener.onComplete();
        }
        requestHandler.onRequest(new SyncNotesCommandRequest());
    }
}
