/*
 * Invalidates the string cache after a file operation finishes, once for each value in the
 * request.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.Operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.StringHolder;
import ru.yandex.blackwolf.remote.RemoteRepo;

import rx.Scheduler;

public class TrackFileOperationProgressCommand extends AbstractTrackProgressCommand<TrackFileOperationProgressCommandRequest> {
    private final StringHolder fileCache;

    @Inject
    protected TrackFileOperationProgressCommand(RemoteRepo waiter, Scheduler scheduler,
                                                StringHolder fileCache) {
        super(waiter, scheduler);

        this.fileCache = fileCache;
    }

    @Override
    protected void onOperationFinished(TrackFileOperationProgressCommandRequest request, Operation op) {

        // The path itself is not used: the whole cache is invalidated once per entry, and not at
        // all for an empty list.
        for (String path : request.getValues()) {
            fileCache.invalidate();
        }
    }
}
