/*
 * Loads DataSync collections for one owner id and exposes them as Rx observables of FeedBlock2.
 * Each subscription registers a listener subscriber with the client and then starts a request.
 * That listener caches and forwards the collection it waits for, or turns a sync error into
 * DiskDataSyncException. getIndex follows a chain of collections starting at index. A closed flag
 * and a counter of in-flight operations coordinate shutdown: after close, new requests complete
 * without items, and resetDatabase waits until the counter reaches zero.
 */
package ru.yandex.blackwolf.feed;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.yandex.datasync.DataSync;
import com.yandex.datasync.ErrorType;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.RecordCollection;
import com.yandex.datasync.data.SyncError;
import com.yandex.datasync.internal.database.excpetions.BaseDatabaseException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.StringUtils2;

import rx.Observable;
import rx.Subscriber;

@AutoFactory
public class FeedLoader implements OnFinishedCallback {

    /**
     * Every client call in this class uses the APP context.
     */
    private static final YDSContext DATA_CONTEXT = YDSContext.APP;

    private final DataSync syncClient;
    private final Diagnostics errorReporter;
    private final CredentialsManager credentialsManager;
    private final String ownerId;

    /**
     * Volatile because invalidate reads it without taking the lock.
     */
    private volatile boolean closed;

    /**
     * Shared between subscriber callbacks, getDocument and evict, so every access holds the
     * instance lock. takeCached removes entries, so each cached collection is served once.
     */
    private final androidx.collection.ArrayMap<String, FeedBlock2> cache = new androidx.collection.ArrayMap<>();
    /**
     * Only ignore, unignore and isIgnored touch this set of ids marked by callers.
     */
    private final Set<String> ignoredIds = new HashSet<>();
    /**
     * Changes only under the instance lock, in beginOperation and endOperation. close postpones
     * resetDatabase while this is above zero.
     */
    private volatile int pendingOperations;

    public FeedLoader(@Provided DataSync syncClient, @Provided Diagnostics errorReporter,
               @Provided CredentialsManager credentialsManager, String ownerId) {
        this.syncClient = syncClient;
        this.errorReporter = errorReporter;
        this.credentialsManager = credentialsManager;
        this.ownerId = ownerId;
    }

    /**
     * closed is checked at call time. After that, every subscription runs doRequest, so
     * subscribing twice sends two requests.
     */
    private synchronized Observable<FeedBlock2> requestData(String key, boolean resetDatabase) {
        if (closed) {
            return Observable.empty();
        }
        return Observable.create((Observable.OnSubscribe<FeedBlock2>) o -> doRequest(key, resetDatabase, o));
    }

    private void doRequest(String key, boolean resetDatabase, Subscriber<? super FeedBlock2> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }

        // A close between creating the observable and subscribing lands here, and the subscriber
        // completes with no items.
        if (!beginOperation()) {
            subscriber.onCompleted();
            return;
        }

        final GetSubscriber getSubscriber = new GetSubscriber(key, subscriber);
        // The listener is registered before the request starts and is removed in fail or when its
        // collection arrives.
        syncClient.addListener(getSubscriber);
        // true comes from getDocument and uses requestCollection; false comes from fetchRemote and
        // uses syncCollection.
        if (resetDatabase) {
            syncClient.requestCollection(DATA_CONTEXT, ownerId, key);
        } else {
            try {
                syncClient.syncCollection(DATA_CONTEXT, ownerId, key);
            } catch (NullPointerException | BaseDatabaseException e) {
                // Synchronous failures also go through fail, so the listener is removed, the error
                // is delivered and the counter drops. isInvalidDeltaError on e.toString() decides
                // whether the database is reset as well.
                getSubscriber.fail(new DiskDataSyncException(e), isInvalidDeltaError(e.toString()));
                errorReporter.logError("unexpected_data_sync_state", e);
            }
        }
    }

    private void requestIndex(Subscriber<? super FeedBlock2> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }

        if (!beginOperation()) {
            subscriber.onCompleted();
            return;
        }

        final IndexSubscriber datasyncSubscriber = new IndexSubscriber("index", subscriber);
        syncClient.addListener(datasyncSubscriber);
        syncClient.requestCollection(DATA_CONTEXT, ownerId, "index");
    }

    /**
     * Once closed, no new operation starts, so from then on the counter can only fall.
     */
    private synchronized boolean beginOperation() {
        if (closed) {
            return false;
        }
        pendingOperations += 1;
        return true;
    }

    private synchronized void endOperation() {
        // Only debug builds check for an end without a matching begin.
        if (DebugFlags.isDebug && pendingOperations == 0) {
            throw new IllegalStateException("bad counter state");
        }

        pendingOperations -= 1;
        // After close, each finishing operation calls close again, which resets the database once
        // the counter reaches zero.
        if (closed) {
            close();
        }
    }

    private void resetDatabase() {
        if (DebugFlags.isDebuggable) AppLog.verbose("DiskDataSyncManager", "resetDatabase()");
        syncClient.resetDatabase(DATA_CONTEXT, ownerId);
    }

    private FeedBlock2 takeCached(String id) {
        return cache.remove(id);
    }

    /**
     * Built from the key, with the other arguments null and an empty map; onDatabaseSynced passes
     * it on after a not-found retry.
     */
    private static RecordCollection createRequest(String key) {
        return new RecordCollection(null, null, null, key, null, Collections.emptyMap());
    }

    private static boolean isInvalidDeltaError(final String description) {
        // Case-insensitive substring match on either marker; for example, a description containing
        // datainvaliddeltaerror counts.
        return StringUtils2.containsIgnoreCase(description, "DataInvalidDeltaError") ||
                StringUtils2.containsIgnoreCase(description, "BaseDatabaseException");
    }

    public synchronized Observable<FeedBlock2> getDocument(String id) {
        // A cached entry is removed even when the loader is closed, and requestData then returns
        // an empty observable.
        final FeedBlock2 feedBlock = takeCached(id);
        if (feedBlock != null && !closed) {
            return Observable.just(feedBlock);
        }
        return requestData(id, true);
    }

    @Override
    public void onFinished() {
        close();
    }

    public synchronized Observable<FeedBlock2> getIndex() {
        if (closed) {
            return Observable.empty();
        }
        return Observable.create((Observable.OnSubscribe<FeedBlock2>) this::requestIndex);
    }

    public Observable<FeedBlock2> fetchRemote(String id) {
        // Skips the cache and uses syncCollection instead of requestCollection.
        return requestData(id, false);
    }

    public synchronized void close() {
        closed = true;
        // With operations in flight the reset is deferred, and endOperation calls close again as
        // each one ends.
        if (pendingOperations == 0) {
            resetDatabase();
        }
    }

    public void invalidate(String id) {
        // No lock is taken; a null id or a closed loader makes this a no-op.
        if (id != null && !closed) {
            syncClient.resetCollection(DATA_CONTEXT, ownerId, id);
        }
    }

    public synchronized void evict(String id) {
        cache.remove(id);
    }

    public void ignore(String id) {
        ignoredIds.add(id);
    }

    public void unignore(String id) {
        ignoredIds.remove(id);
    }

    public boolean isIgnored(String id) {
        return ignoredIds.contains(id);
    }

    abstract class DataSyncSubscriber extends NoOpSyncListener {
        /**
         * Captured in the constructor, which runs in doRequest or requestIndex on the subscribing
         * thread; callbacks arriving on other threads are dropped.
         */
        final Thread ownerThread;
        /**
         * Not final because IndexSubscriber moves it along the chain.
         */
        String key;
        final Subscriber<? super FeedBlock2> subscriber;
        /**
         * Last revision from onDatabaseSynced; it goes into the collection built after a retry.
         */
        long revision;
        private boolean retried;

        DataSyncSubscriber(String key, Subscriber<? super FeedBlock2> subscriber) {
            this.key = key;
            this.ownerThread = Thread.currentThread();
            this.subscriber = subscriber;
        }

        /**
         * The first HTTP_NOT_FOUND makes one whole-database call and sets retried; a further
         * not-found fails. HTTP_UNAUTHORIZED logs the user out and then calls fail.
         */
        @Override
        public void onError(SyncError syncError) {
            if (Thread.currentThread() != ownerThread) {
                return;
            }

            final String description = syncError.getDescription();
            if (syncError.getErrorType() == ErrorType.HTTP_NOT_FOUND && !retried) {
                // Not found: sync the whole database once, then retry
                retried = true;
                syncClient.syncDatabase(DATA_CONTEXT, ownerId);
            } else if (syncError.getErrorType() == ErrorType.HTTP_UNAUTHORIZED) {
                credentialsManager.logout(CredentialsManager.LogoutCause.UNAUTHORIZED);
                fail(new DiskDataSyncException(syncError.getErrorType(), description), false);
            } else {
                final boolean isInvalidDelta = isInvalidDeltaError(description);
                fail(new DiskDataSyncException(syncError.getErrorType(), description), isInvalidDelta);
            }
        }

        /**
         * Order: reset on an invalid delta, pass this listener to syncClient.removeListener, send the error,
         * then endOperation. A pending close therefore sees the counter drop only after the error
         * is delivered.
         */
        void fail(DiskDataSyncException error, boolean invalidDelta) {
            if (invalidDelta) {
                errorReporter.logError("DiskDataSyncManager", error);
                resetDatabase();
            }

            syncClient.removeListener(this);
            subscriber.onError(error);
            endOperation();
        }

        @Override
        public void onDatabaseSynced(DatabaseInfo info) {
            // After a not-found retry, a collection built for key at the new revision goes to
            // onCollectionRetrieved, and retried is then cleared so a later not-found can retry
            // again. For example: not found, then syncDatabase, then revision 7 arrives, and
            // onCollectionRetrieved gets the key's empty collection at 7.
            revision = info.getRevision();
            if (retried) {
                onCollectionRetrieved(createRequest(key), revision);
                retried = false;
            }
        }
    }

    class GetSubscriber extends DataSyncSubscriber {
        GetSubscriber(String key, Subscriber<? super FeedBlock2> subscriber) {
            super(key, subscriber);
        }

        @Override
        public void onCollectionRetrieved(RecordCollection collection, long revision) {
            if (Thread.currentThread() != ownerThread) {
                return;
            }

            final String collectionId = collection.getCollectionId();
            // Collections with other ids are ignored, and the listener stays registered.
            if (collectionId.equals(key)) {
                syncClient.removeListener(this);
                final FeedBlock2 block = new FeedBlock2(collection, revision);
                // The loader lock guards cache against getDocument and evict running on other
                // threads.
                synchronized (FeedLoader.this) {
                    cache.put(collectionId, block);
                }
                subscriber.onNext(block);
                subscriber.onCompleted();
                // Runs last, after delivery, so a pending close resets only after the subscriber
                // has its result.
                endOperation();
            }
        }
    }

    class IndexSubscriber extends DataSyncSubscriber {
        IndexSubscriber(String key, Subscriber<? super FeedBlock2> subscriber) {
            super(key, subscriber);
        }

        @Override
        public void onCollectionRetrieved(RecordCollection collection, long revision) {
            if (Thread.currentThread() != ownerThread) {
                return;
            }

            final String collectionId = collection.getCollectionId();
            if (collectionId.equals(key)) {
                final FeedBlock2 block = new FeedBlock2(collection, revision);
                synchronized (FeedLoader.this) {
                    cache.put(collectionId, block);
                }
                subscriber.onNext(block);

                // Unsubscribing after onNext stops the chain without onCompleted, but the
                // operation still ends.
                if (subscriber.isUnsubscribed()) {
                    syncClient.removeListener(this);
                    endOperation();
                    return;
                }

                // Follow the chain of collections until no next one is given
                key = block.getNextCollectionId();
                // key now names the next collection, so that collection's callback matches. For
                // example, index points to a next id, that id is requested, and a null next id
                // completes the stream.
                if (key != null) {
                    syncClient.requestCollection(DATA_CONTEXT, ownerId, key);
                } else {
                    syncClient.removeListener(this);
                    subscriber.onCompleted();
                    endOperation();
                }
            }
        }
    }

}
