/*
 * Drives a remote copy or move of a list of items into a destination folder, and leaves the remote
 * call, the per-item work and the final processing to subclasses. Unless a new folder is
 * requested, execute first lists the destination through an ItemMatchingFilter and stops on a
 * match. It then runs a reactive chain on the injected scheduler: for each item it asks createLink
 * for a link, queues progress tracking when one comes back, calls performCopy, and hands each
 * distinct parent folder to prepareDestination. When the chain completes, confirmation events are
 * posted and processItems runs. A RemoteExecutionException or a stream error ends in handleError,
 * which posts an error-kind event.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.json.Link;

import java.util.List;
import java.util.concurrent.Callable;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.webdav.ItemMatchingFilter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

import rx.Scheduler;

public abstract class BaseCopyMoveCommand {
    protected final EventSink eventBus;
    protected final RemoteRepo remote;
    protected final RequestListener commandDispatcher;
    /**
     * Per-item link requests are subscribed on this scheduler, so createLink runs wherever it
     * schedules work. The other fields are protected for subclass use.
     */
    private final Scheduler scheduler;

    protected BaseCopyMoveCommand(EventSink eventBus, RemoteRepo remote, RequestListener commandDispatcher,
                                  Scheduler scheduler) {
        this.eventBus = eventBus;
        this.remote = remote;
        this.commandDispatcher = commandDispatcher;
        this.scheduler = scheduler;
    }

    /**
     * Ignores the link and passes the path through, so the chain keeps emitting paths after the
     * link has been used for tracking.
     */
    private static FilePath identityPath(FilePath destination, Link link) {
        return destination;
    }

    /**
     * Queues a tracking request with the link, the parent of the first path and the string form of
     * the second. Called from createLinkObservable, the first path is the item's own path and the
     * second is the command destination.
     */
    private void submitTracking(Link link, FilePath destination, FilePath source) {

        commandDispatcher.onRequest(new TrackDirectoryOperationProgressCommandRequest(
                link,
                Preconditions2.checkNotNull(destination.getParentPath()),
                source.getPath()));
    }

    /**
     * Passes the error to Throwables.rethrowIfFatal first, then logs it and posts a CountedItem
     * event: code 4 when isLockedError matches, code 2 otherwise.
     */
    private void handleError(Throwable error) {
        Throwables.rethrowIfFatal(error);
        AppLog.warning("BaseCopyMoveCommand", error);
        if (isLockedError(error)) {
            eventBus.post(new Events.CountedItem(4));
        } else {
            eventBus.post(new Events.CountedItem(2));
        }
    }

    private static FilePath identityTarget(FilePath target) {
        return target;
    }

    /**
     * Looks only at the direct cause. An HttpCodeException thrown as the error itself, or nested
     * deeper, does not count. Returns true when that cause carries HTTP status 423 (Locked).
     */
    private boolean isLockedError(Throwable error) {
        return error.getCause() instanceof HttpCodeException &&
                ((HttpCodeException) error.getCause()).getCode() == 423;
    }

    /**
     * Receives the item path as destination and the command destination as source, and keeps that
     * order when it calls createLinkObservable.
     */
    private rx.Observable<FilePath> createTransferObservable(FilePath destination, FilePath source) {

        return rx.Observable.just(destination)
                .subscribeOn(scheduler)
                .flatMap(d -> createLinkObservable(source, d));
    }

    /**
     * fromCallable defers createLink until subscription, so it runs on the scheduler, and a thrown
     * RemoteExecutionException becomes an onError signal. Here destination is the item path, so
     * createLink gets (item path, command destination), and the item path is what flows
     * downstream.
     */
    private rx.Observable<FilePath> createLinkObservable(FilePath source, FilePath destination) {

        return rx.Observable.fromCallable((Callable<Link>) () ->
                createLink(destination, source))
                .doOnNext(link -> trackIfLinked(destination, source, link))
                .map(link -> identityPath(destination, link));
    }

    /**
     * A null link skips tracking, but the path still continues down the chain.
     */
    private void trackIfLinked(FilePath destination, FilePath source, Link link) {
        if (link != null) {
            submitTracking(link, destination, source);
        }
    }

    /**
     * The arguments flip here: performCopy receives the item path first and the command
     * destination second.
     */
    private void onItemCompleted(FilePath target, FilePath destination) {
        performCopy(destination, target);
    }

    /**
     * Swaps its arguments when delegating, so createTransferObservable sees the item path first.
     */
    private rx.Observable<FilePath> createItemObservable(FilePath destination, FilePath source) {
        return createTransferObservable(source, destination);
    }

    private void copyOrMoveItems(List<? extends FileItem> items, FilePath destination) {

        // Each item's path goes through link request, optional tracking and performCopy, then
        // becomes its parent folder. distinct compares parents with equals, so equal parents reach
        // prepareDestination once. Each inner stream is subscribed on the scheduler, so items may
        // finish out of order. An error stops the stream, and startCopyMove never runs. An empty
        // list completes at once and goes straight to startCopyMove.
        rx.Observable.from(items)
                .map(FileItem::getPath)
                .map(FilePath::new)
                .flatMap(src -> createItemObservable(destination, src))
                .doOnNext(dst -> onItemCompleted(destination, dst))
                .map(FilePath::getParent)
                .distinct(p -> identityTarget(p))
                .subscribe(this::prepareDestination,
                        error -> handleError(error),
                        () -> startCopyMove(destination, items));
    }

    private void startCopyMove(FilePath destination, List items) {
        beginCopyMove(destination, items);
    }

    /**
     * Reached only after every item has passed through the chain without error. It posts Confirmed
     * named after the destination and CountedItem code 0 before processItems gets the original
     * list.
     */
    private void beginCopyMove(FilePath destination, List items) {
        eventBus.post(new Events.Confirmed().setName(destination.getPath()));
        eventBus.post(new Events.CountedItem(0));
        processItems(items);
    }

    /**
     * Receives each distinct parent folder of the items, in the order the chain first emits it.
     */
    protected abstract void prepareDestination(FilePath destination);

    /**
     * Called on the scheduler with the item path first and the command destination second. A
     * non-null result is handed to progress tracking.
     */
    protected abstract Link createLink(FilePath destination, FilePath source) throws RemoteExecutionException;

    /**
     * Called once per item, after its createLink call returns, with the item path first and the
     * command destination second.
     */
    protected abstract void performCopy(FilePath destination, FilePath source);

    /**
     * Receives the request's item list once the per-item chain completes without error.
     */
    protected abstract void processItems(List<? extends FileItem> items);

    /**
     * Only a RemoteExecutionException from listing or folder creation is caught here. Errors
     * inside the per-item chain reach handleError through the subscriber.
     */
    protected void execute(BaseCopyMoveCommandRequest request) {
        try {
            boolean createDirectory = request.getCreateDirectory();
            List items = request.getItems();
            FilePath destination = FilePath.fromString(request.getDestination());

            if (!createDirectory) {
                ItemMatchingFilter callback = new ItemMatchingFilter(items,
                        request.getCallback());
                remote.listResources(destination.getPath(), 20,
                        SortOrder.ASC_BY_NAME, callback);
                // A match aborts the command before anything is copied, with a CountedItem code 1
                // event titled with the matched name.
                if (callback.hasMatch()) {
                    String name = Preconditions2.checkNotNull(callback.getMatchedName());
                    eventBus.post(new Events.CountedItem(1).setTitle(name));
                    return;
                }
            }
            // When a folder is requested, the listing check is skipped entirely.
            if (createDirectory) {
                remote.createFolder(destination);
            }
            copyOrMoveItems(items, destination);
        } catch (RemoteExecutionException e) {
            handleError(e);
        }
    }
}
