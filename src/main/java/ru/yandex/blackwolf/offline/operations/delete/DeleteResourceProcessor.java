/*
 * Carries out one delete operation against the remote API and returns a ProcessingResult code for
 * SyncPendingOperationsCommand: 0 done, 1 in progress, 2 temporary error, 3 permanent error. A
 * payload without a link sends the delete request. A reply that carries a link comes back as a new
 * payload with status 1, so later passes go through processLink and poll the server operation.
 */
package ru.yandex.blackwolf.offline.operations.delete;

import com.yandex.disk.rest.json.Link;
import com.yandex.disk.rest.json.Operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.offline.LinkHolder;
import ru.yandex.blackwolf.offline.operations.Processor;
import ru.yandex.blackwolf.remote.RemoteApiCompatibility;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.util.Diagnostics;

public class DeleteResourceProcessor implements Processor<DeleteResourcePayload> {

    private final RemoteRepo remoteApi;
    private final Diagnostics errorReporter;

    @Inject
    public DeleteResourceProcessor(RemoteRepo remoteApi, Diagnostics errorReporter) {
        this.remoteApi = remoteApi;
        this.errorReporter = errorReporter;
    }

    /**
     * A server operation that is neither successful nor in progress maps to 3, which the sync
     * command retries with backoff until the operation's max attempts.
     */
    private ProcessingResult processLink(Link link) {
        try {
            Operation operation = remoteApi.getOperation(link);
            if (operation.isSuccess()) {
                return new ProcessingResult(0);
            }
            if (operation.isInProgress()) {
                return new ProcessingResult(1);
            }
            return new ProcessingResult(3);
        } catch (TemporaryException e) {
            return new ProcessingResult(2);
        } catch (RemoteExecutionException e) {
            return new ProcessingResult(3);
        }
    }

    private ProcessingResult deleteResource(DeleteResourcePayload payload) {
        try {
            // A null link is reported as done (0). A non-null link yields a fresh payload with the
            // same id plus that link and status 1, and the sync command stores it as the new
            // payload.
            Link link = remoteApi.deleteResource(payload.getResourceId(), false);
            if (link != null) {
                LinkHolder updatedPayload = new DeleteResourcePayload(payload.getResourceId());
                updatedPayload.setLink(link);
                return new ProcessingResult(updatedPayload, 1);
            } else {
                return new ProcessingResult(0);
            }
        } catch (TemporaryException e) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("DeleteResourceProcessor", "Temporary error during request, payload: " + payload, e);
            }
            return new ProcessingResult(2);
        } catch (RemoteExecutionException e) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("DeleteResourceProcessor", "Permanent error during request, payload: " + payload, e);
            }
            return new ProcessingResult(3);
        } catch (RemoteApiCompatibility.BadPathException e) {
            errorReporter.logError("bad_path_when_delete", e);
            return new ProcessingResult(0);
        }
    }

    @Override
    public ProcessingResult process(DeleteResourcePayload payload) {
        // A link means the delete was already requested, so only its server operation is checked.
        Link link = payload.getLink();
        if (link != null) {
            return processLink(link);
        }
        return deleteResource(payload);
    }
}
