/*
 * Handles the end of a remote directory operation through the onOperationFinished hook of
 * AbstractTrackProgressCommand. For each value in the request it invalidates the string cache and
 * posts a DirPathChanged event carrying that value. It then posts a failed operation's error text
 * as a QueryChanged event.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.ErrorData;
import com.yandex.disk.rest.json.Operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.StringHolder;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

public class TrackDirectoryOperationProgressCommand extends AbstractTrackProgressCommand<TrackDirectoryOperationProgressCommandRequest> {
    private final EventSink eventBus;
    private final StringHolder fileCache;

    @Inject
    protected TrackDirectoryOperationProgressCommand(RemoteRepo waiter, Scheduler scheduler,
                                                     EventSink eventBus, StringHolder fileCache) {
        super(waiter, scheduler);

        this.eventBus = eventBus;
        this.fileCache = fileCache;
    }

    @Override
    protected void onOperationFinished(TrackDirectoryOperationProgressCommandRequest request, Operation op) {
        // Each value's cache invalidation runs just before its event is built and posted. Errors
        // in this stream are passed to Throwables.unwrap.
        Observable.from(request.getValues())
                .doOnNext(path -> fileCache.invalidate())
                .map(path -> createTrackEvent(path))
                .subscribe(eventBus::post, (Action1<Throwable>) Throwables::unwrap);

        checkOperationFinished(op);
    }

    private static Events.DirPathChanged createTrackEvent(String destination) {
        return new Events.DirPathChanged().setDirPath(destination);
    }

    /**
     * Posts nothing for a null operation, an operation that did not fail, or a failure without
     * error data.
     */
    private void checkOperationFinished(Operation op) {
        if (op != null && op.isFailed()) {
            ErrorData errorData = op.getErrorData();
            if (errorData != null) {
                eventBus.post(new Events.QueryChanged(errorData.getError()));
            }
        }
    }
}
