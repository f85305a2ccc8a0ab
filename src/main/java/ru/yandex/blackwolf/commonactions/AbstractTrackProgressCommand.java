/*
 * Polls a remote operation until it stops being in progress and passes the outcome to the subclass
 * through onOperationFinished. execute fetches on the scheduler and turns an unfinished operation
 * into an error. retryWhen then waits the next table delay before fetching again. When the delays
 * run out, or the request has no link, the subclass receives null instead of an Operation.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.Link;
import com.yandex.disk.rest.json.Operation;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.service.Command;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func2;

public abstract class AbstractTrackProgressCommand<T extends BaseTrackRemoteOperationProgressRequest> implements Command<T> {
    // Delays in seconds between polls of the remote operation
    private static final Long[] RETRY_DELAYS_SECONDS = new Long[]{Long.valueOf(5), Long.valueOf(10), Long.valueOf(20), Long.valueOf(40), Long.valueOf(60), Long.valueOf(60), Long.valueOf(60), Long.valueOf(60), Long.valueOf(60)};
    protected final RemoteRepo remoteClient;
    protected final Scheduler scheduler;

    protected abstract void onOperationFinished(T request, Operation operation);

    protected AbstractTrackProgressCommand(RemoteRepo remoteClient, Scheduler scheduler) {
        this.remoteClient = remoteClient;
        this.scheduler = scheduler;
    }

    private Operation fetchOperation(Link link) throws Exception {
        return this.remoteClient.getOperation(link);
    }

    private static Long pickRetryDelay(Throwable t, Long delaySeconds) {
        return delaySeconds;
    }

    private static Observable<Operation> checkOperationFinished(Operation operation) {
        return operation.isInProgress() ? Observable.error(new TemporaryException("Operation not finished yet")) : Observable.just(operation);
    }

    private Observable<Long> delayBy(Long delaySeconds) {
        return Observable.timer(delaySeconds.longValue(), TimeUnit.SECONDS, this.scheduler);
    }

    private Observable<?> retryWithDelays(Observable<? extends Throwable> errors) {
        // Each error takes one delay, so the tenth error finds none left. The zipped stream then
        // completes, retryWhen ends the source without an item, and last() fails. Every error type
        // is retried this way, and the delay chosen does not depend on the error.
        return errors.zipWith(Observable.from(RETRY_DELAYS_SECONDS), (Func2<Throwable, Long, Long>) (t, delaySeconds) -> pickRetryDelay(t, delaySeconds)).flatMap((Long delaySeconds) -> delayBy(delaySeconds));
    }

    private static void logPollingError(Throwable t) {
        AppLog.warning("TrackProgressCommand", "polling error", t);
    }

    private void onPollingFailed(BaseTrackRemoteOperationProgressRequest baseTrackRemoteOperationProgressRequest, Throwable t) {
        // Also reached after the delays run out. The throwable is dropped, so the subclass sees
        // only null.
        onOperationFinished((T) baseTrackRemoteOperationProgressRequest, null);
    }

    private void onPollingSucceeded(BaseTrackRemoteOperationProgressRequest baseTrackRemoteOperationProgressRequest, Operation operation) {
        onOperationFinished((T) baseTrackRemoteOperationProgressRequest, operation);
    }

    @Override
    public void execute(T request) {
        Link link = request.getLink();
        if (link != null) {
            // execute returns at once, and the first fetch runs on the scheduler with no delay.
            Observable.fromCallable((Callable<Operation>) () -> fetchOperation(link)).subscribeOn(this.scheduler).flatMap(operation -> checkOperationFinished(operation)).doOnError((Action1<Throwable>) t -> logPollingError(t)).retryWhen(errors -> retryWithDelays(errors)).last().subscribe(operation -> onPollingSucceeded(request, operation), t -> onPollingFailed(request, t));
            return;
        }
        onOperationFinished(request, null);
    }
}
