/*
 * Keeps an in-memory view of pending operations by feeding the store's lifecycle events into a
 * CacheChainNode chain. The public constructor registers a store listener that turns started,
 * completed and failed callbacks into CacheEvents on a BehaviorSubject. It also loads all stored
 * operations on the io scheduler as STARTED events and merges both streams into dispatch.
 * copyChain yields a snapshot cache built on copied nodes, which receives no further events.
 */
package ru.yandex.blackwolf.offline.operations.cache;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.concurrent.Callable;

import ru.yandex.blackwolf.offline.operations.AbstractOperation;
import ru.yandex.blackwolf.offline.operations.OperationListener;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;

public class PendingOperationsCache {

    /**
     * A BehaviorSubject keeps the latest event, so one emitted between addListener and the
     * subscription below is still delivered.
     */
    private final rx.subjects.BehaviorSubject<CacheEvent> events = rx.subjects.BehaviorSubject.create();
    private final CacheChainNode chain;

    /**
     * Only copyChain uses this constructor; such an instance has no listener or subscription, so
     * its chain stays as it was copied.
     */
    private PendingOperationsCache(CacheChainNode chain) {
        this.chain = chain;
    }

    @SuppressLint("RxLeakedSubscription")
    public PendingOperationsCache(final OperationStore operationStore) {
        this.chain = new ResourceIdCacheNode();

        operationStore.addListener(new OperationListener() {
            @Override
            public void onStarted(AbstractOperation operation) {
                events.onNext(new CacheEvent(CacheEvent.STARTED, operation));
            }

            @Override
            public void onCompleted(AbstractOperation operation) {
                events.onNext(new CacheEvent(CacheEvent.COMPLETED, operation));
            }

            @Override
            public void onFailed(AbstractOperation operation) {
                events.onNext(new CacheEvent(CacheEvent.FAILED, operation));
            }
        });

        // Replays every stored operation as STARTED so that work persisted earlier is in the
        // chain. The raw List cast and asIterable adapt getAll for flatMapIterable, and errors are
        // handed to Throwables.rethrowIfFatal.
        Observable.fromCallable((Callable<List>) operationStore::getAll)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMapIterable(PendingOperationsCache::asIterable)
                .map(PendingOperationsCache::toEvent)
                .mergeWith(events)
                .subscribe(this::dispatch, Throwables::rethrowIfFatal);
    }

    private static Iterable<AbstractOperation> asIterable(List list) {
        return list;
    }

    private static CacheEvent toEvent(AbstractOperation operation) {
        return new CacheEvent(CacheEvent.STARTED, operation);
    }

    /**
     * COMPLETED removes, FAILED updates (the node decides by the operation's status) and STARTED
     * adds; any other type code is ignored.
     */
    private void dispatch(CacheEvent event) {
        switch (event.type) {
            case CacheEvent.COMPLETED:
                chain.remove(event.operation);
                break;
            case CacheEvent.FAILED:
                chain.update(event.operation);
                break;
            case CacheEvent.STARTED:
                chain.add(event.operation);
                break;
        }
    }


    /**
     * Copies the head, then walks the original chain, copying each successor and linking it after
     * the previous copy. The new chain keeps the same order, but its nodes are separate objects.
     */
    public PendingOperationsCache copyChain() {
        CacheChainNode head = chain;
        CacheChainNode current = chain.copy();
        CacheChainNode next = current;

        while (head.next != null) {
            next.next = head.next.copy();
            head = head.next;
            next = next.next;
        }
        return new PendingOperationsCache(current);
    }

    public boolean contains(String id) {
        return chain.contains(id);
    }

    /**
     * Pairs an operation with one of the three type codes that dispatch switches on.
     */
    private static class CacheEvent {

        static final int STARTED = 0;
        static final int COMPLETED = 1;
        static final int FAILED = 2;

        private final int type;
        private final AbstractOperation operation;

        CacheEvent(int type, AbstractOperation operation) {
            this.type = type;
            this.operation = operation;
        }
    }
}
