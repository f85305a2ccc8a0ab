/*
 * Keeps one user's search-history bundle cached in memory, pushes its local changes to the server
 * and then pulls remote history back. appendSuggest and deleteSuggest edit the cached bundle and
 * the storage, then run migrateUserBundle when the bundle allows a new migration. migrateUser,
 * called directly or through scheduleMigration on a single scheduler thread after 200 ms, pushes
 * pending changes first and imports remote history second. The cached bundle and its identity are
 * shared state guarded by lock. Push progress lives inside the bundle: the getNext calls mark a
 * batch as in flight, finishMigration commits it and abortMigration releases it.
 */
package com.yandex.suggest.history;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.suggest.CommonSuggestRequestParameters;
import com.yandex.suggest.NoResponse;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.history.event.MigrationListener;
import com.yandex.suggest.history.puller.HistoryStorage;
import com.yandex.suggest.history.request.HistoryItems;
import com.yandex.suggest.history.request.LoadHistoryRequest;
import com.yandex.suggest.history.request.LoadHistoryResponse;
import com.yandex.suggest.history.request.SyncRequest;
import com.yandex.suggest.history.request.TimeBoundRequest;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.util.CollectionUtils;
import com.yandex.suggest.util.TimestampUtils;
import com.yandex.suggest.util.TimestampedSparseArray;
import com.yandex.suggest.util.UserIdentityComparator;
import com.yandex.suggest.util.UserIdentityUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HistoryMigrationManager {
    private static final String TAG = "[SSDK:MigrationManager]";

    /**
     * pullHistory forces a full history load once the last sync is at least this many seconds old.
     */
    static final long oneDaySeconds = TimeUnit.DAYS.toSeconds(1);

    /**
     * Guards currentBundle and currentIdentity, which getOrLoadBundle and importHistory both read
     * and replace.
     */
    private final Object lock = new Object();

    /**
     * A single thread, so migrations scheduled by scheduleMigration run one after another and
     * never in parallel with each other.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private final HistoryStorage storage;

    private final MigrationListener eventListener;

    /**
     * The same object is returned to every caller of getOrLoadBundle, so their edits land directly
     * in the cached bundle.
     */
    private UserHistoryBundle currentBundle;
    private UserIdentity currentIdentity;

    public HistoryMigrationManager(final HistoryStorage storage,
                                   final MigrationListener eventListener) {
        this.storage = storage;
        this.eventListener = eventListener;
    }

    /**
     * Throws IllegalArgumentException when the identity carries no data; inside migrateUserBundle
     * the broad catch blocks turn this into a MigrationException.
     */
    private static CommonSuggestRequestParameters buildRequestParameters(final UserIdentity userIdentity,
                                                                         final SuggestProviderInternal.Parameters params) {
        if (!UserIdentityUtils.hasData(userIdentity)) {
            throw new IllegalArgumentException("User ID is not defined");
        }

        final String oauthToken = userIdentity.authToken;
        return new CommonSuggestRequestParameters(
                params,
                null,
                null,
                oauthToken,
                userIdentity.yandexUid,
                userIdentity.deviceId,
                userIdentity.uuid
        );
    }

    /**
     * Sends one sync request carrying both batches; migrateUserBundle drops each item in the
     * returned list from the bundle and the storage.
     */
    private HistoryItems pushHistory(final UserIdentity userIdentity,
                                     final TimestampedSparseArray<String> historyToAppend,
                                     final TimestampedSparseArray<String> historyToDelete,
                                     final SuggestProviderInternal suggestsProvider)
            throws InterruptedException, IncorrectResponseException, BadResponseCodeException, IOException {
        final SuggestProviderInternal.Parameters params = suggestsProvider.getParameters();
        final CommonSuggestRequestParameters commonParams = buildRequestParameters(userIdentity, params);

        final SyncRequest.SyncBuilder builder = new SyncRequest.SyncBuilder(commonParams, historyToAppend, historyToDelete);
        return params.requestExecutorFactory.<HistoryItems>createExecutor().execute(builder.build());
    }

    /**
     * The request is sized by the storage's size() and bounded by the bundle's last sync time.
     */
    private LoadHistoryResponse pullHistory(final UserIdentity userIdentity,
                                            final SuggestProviderInternal suggestsProvider,
                                            final UserHistoryBundle userHistoryBundle)
            throws InterruptedException, IncorrectResponseException, BadResponseCodeException, IOException {
        final SuggestProviderInternal.Parameters params = suggestsProvider.getParameters();
        final CommonSuggestRequestParameters commonParams = buildRequestParameters(userIdentity, params);

        final LoadHistoryRequest.LoadHistoryBuilder builder = new LoadHistoryRequest.LoadHistoryBuilder(
                                                                        commonParams,
                                                                        storage.size())
                                                                  .setLastTime(userHistoryBundle.getLastSyncTime());

        // Example: lastSyncTime of -1 (never synced) always passes, because now minus -1 exceeds a
        // day; a sync one hour ago does not, so the request is not forced.
        if (TimestampUtils.currentSeconds() - userHistoryBundle.getLastSyncTime() >= oneDaySeconds) {
            builder.setForceHistory(true);
        }

        return params.requestExecutorFactory.<LoadHistoryResponse>createExecutor().execute(builder.build());
    }

    /**
     * Sends a request bounded by upToTime; migrateUserBundle uses it for a pending delete-all.
     */
    NoResponse sendDeleteRequest(final UserIdentity userIdentity, final long upToTime, final SuggestProviderInternal suggestsProvider)
            throws InterruptedException, IncorrectResponseException, BadResponseCodeException, IOException {
        final SuggestProviderInternal.Parameters params = suggestsProvider.getParameters();
        final CommonSuggestRequestParameters commonParams = buildRequestParameters(userIdentity, params);

        final TimeBoundRequest.TimeBoundBuilder builder = new TimeBoundRequest.TimeBoundBuilder(commonParams, upToTime);
        return params.requestExecutorFactory.<NoResponse>createExecutor().execute(builder.build());
    }

    // Pushes pending additions and deletions of the bundle to the server, then a pending delete-all.
    private void migrateUserBundle(final SuggestProviderInternal suggestsProvider,
                                   final UserIdentity userIdentity,
                                   final UserHistoryBundle bundle) throws MigrationException, StorageException {
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, "migrateUserBundleInternal " + bundle);

        // False while another batch is in flight or when nothing is pending, so concurrent callers
        // do not send the same batch twice.
        if (!bundle.canStartMigration()) {
            DebugLog.logInfo(TAG, "migrateUserBundleInternal pending because other migration in process or nothing to migrate");
        } else {
            // These calls record the batch as in flight inside the bundle, so every path from here
            // must reach finishMigration or abortMigration, or canStartMigration stays false.
            TimestampedSparseArray<String> historyToAppend = bundle.getNextQueriesToAdd();
            TimestampedSparseArray<String> historyToDelete = bundle.getNextQueriesToDelete();

            if (hasPendingQueries(historyToAppend, historyToDelete)) {
                // After each successful push the next batch is fetched, which picks up queries
                // added while the request was running; the loop ends only when both batches come
                // back empty.
                while (hasPendingQueries(historyToAppend, historyToDelete)) {
                    try {
                        final HistoryItems response = pushHistory(
                                userIdentity, historyToAppend, historyToDelete, suggestsProvider);

                        final Collection<String> appendedItems = response.getItems();
                        if (!CollectionUtils.isEmpty(appendedItems)) {
                            for (final String query : appendedItems) {
                                // commit=false removes the query locally without queuing a server
                                // delete for it.
                                bundle.deleteQuery(query, false);
                                storage.removeEntry(userIdentity, query, 0L, false);
                            }
                        }

                        bundle.finishMigration();
                        historyToAppend = bundle.getNextQueriesToAdd();
                        historyToDelete = bundle.getNextQueriesToDelete();
                    } catch (Exception e) {
                        final MigrationException me = new MigrationException(
                                "Can't migrate history changes to server",
                                e
                        );
                        eventListener.onMigrationError(userIdentity, me);
                        bundle.abortMigration();
                        throw me;
                    }
                }

                // The version reported is lastMigrationTime after the final committed batch.
                final long version = bundle.getLastMigrationTime();
                eventListener.setVersion(userIdentity, version);
            }

            // -1 means no delete-all is pending.
            final long timestampToDeleteAll = bundle.getDeleteAllTimestamp();
            if (timestampToDeleteAll != -1L) {
                try {
                    sendDeleteRequest(userIdentity, timestampToDeleteAll, suggestsProvider);
                    // The delete-all mark is cleared only after the request succeeds; on failure
                    // it stays set for the next migration and the local storage is left intact.
                    bundle.clearDeleteAll();
                } catch (Exception e) {
                    throw new MigrationException("Can't delete all history on server", e);
                }

                storage.clear(userIdentity);
            }
        }
    }

    private boolean hasPendingQueries(
            final TimestampedSparseArray<String> historyToAppend,
            final TimestampedSparseArray<String> historyToDelete
    ) {
        return !CollectionUtils.isEmpty(historyToAppend) || !CollectionUtils.isEmpty(historyToDelete);
    }

    /**
     * Reload when nothing is cached, the identity differs by the comparator, or the cached bundle
     * has not synced within the last 60 seconds.
     */
    private static boolean shouldRefreshBundle(final UserHistoryBundle currentBundle, final UserIdentity currentIdentity, final UserIdentity newIdentity) {
        return currentBundle == null || currentIdentity == null
                || UserIdentityComparator.INSTANCE.compareIdentities(currentIdentity, newIdentity) != 0
                || !currentBundle.isRecentlySynced();
    }

    // Errors are logged, not thrown.
    private void importHistory(final SuggestProviderInternal suggestsProvider,
                               final UserIdentity userIdentity,
                               final UserHistoryBundle bundle) {
        // Pull only when no local change is pending and the last sync is more than 60 seconds
        // away, so remote data never replaces unsent local edits.
        if (bundle.isFullySynced() && !bundle.isRecentlySynced()) {
            try {
                final LoadHistoryResponse response = pullHistory(userIdentity, suggestsProvider, bundle);
                if (response.getStatus() == 200 && response.getHistory() != null) {
                    final UserHistoryBundle receivedBundle = response.getHistory();
                    // Marks the received bundle synced now; finishMigration on a fresh bundle sets
                    // lastMigrationTime to its newest entry, so the pulled entries do not count as
                    // pending adds.
                    receivedBundle.setSynced(true);
                    receivedBundle.finishMigration();
                    // Keeps this device's pulling timestamps, which the received bundle would
                    // otherwise lack.
                    receivedBundle.getLatestPullingTimestamps().putAll(bundle.getLatestPullingTimestamps());
                    // Re-check the stored history before replacing it
                    final UserHistoryBundle currentHistory = storage.getHistory(userIdentity);
                    // Local edits may have arrived during the request; if the stored history now
                    // has pending changes, the pulled bundle is dropped.
                    if (currentHistory.isFullySynced()) {
                        // Replace local history with remote
                        storage.putHistory(userIdentity, receivedBundle);

                        // Updating cached bundle
                        synchronized (lock) {
                            // Swaps the cache only for the same identity; the old bundle gets sync
                            // time -1, so any holder of it sees it as not recently synced.
                            if (currentBundle != null) {
                                final int counterCompare = UserIdentityComparator.INSTANCE.compareIdentities(userIdentity, this.currentIdentity);
                                if (counterCompare == 0) {
                                    currentBundle.setSynced(false);
                                    currentBundle = receivedBundle;
                                }
                            }
                        }
                    }
                }
            }  catch (InterruptedException | IncorrectResponseException | BadResponseCodeException | IOException e) {
                DebugLog.logWarning(TAG, "history import exception", e);
            } catch (StorageException e) {
                DebugLog.logDebugThrowable(TAG, "history save exception", e);
            }
        }
    }

    /**
     * The query is normalized before lookup; commit=true queues a server delete when the query may
     * already be on the server, and storage records the same time. Returns the time from
     * deleteQuery, at least the current second.
     */
    public long deleteSuggest(UserIdentity userIdentity, String query, final SuggestProviderInternal suggestsProvider)
            throws MigrationException, StorageException {
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, String.format("deleteSuggest '%s'", query));

        query = SuggestUtils.normalize(query);
        final UserHistoryBundle bundle = getOrLoadBundle(userIdentity);
        final long time = bundle.deleteQuery(query, true);
        storage.removeEntry(userIdentity, query, time, true);
        if (bundle.canStartMigration()) {
            migrateUserBundle(suggestsProvider, userIdentity, bundle);
        }

        return time;
    }

    /**
     * Returns the cached bundle under the lock; when a reload is needed, the replaced bundle is
     * marked unsynced first.
     */
    public UserHistoryBundle getOrLoadBundle(final UserIdentity userIdentity) throws StorageException {
        synchronized (lock) {
            if (shouldRefreshBundle(currentBundle, currentIdentity, userIdentity)) {
                DebugLog.logInfo(TAG, "Need to actualize history from storage");
                if (currentBundle != null) {
                    currentBundle.setSynced(false);
                }

                currentIdentity = userIdentity;
                currentBundle = storage.getHistory(userIdentity);
                if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, "Got new user bundle: " + currentBundle.toString());
            }

            if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, "Cached bundle: " + currentBundle.toString());
            return currentBundle;
        }
    }

    /**
     * The returned Future is discarded, so exceptions thrown by migrateUser never reach the
     * caller; push failures still reach the listener inside migrateUserBundle.
     */
    public void scheduleMigration(final SuggestProviderInternal suggestsProvider, final UserIdentity userIdentity) {
        scheduler.schedule(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                migrateUser(suggestsProvider, userIdentity);
                return null;
            }
        }, 200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Import runs only after the push returns normally; if it throws, no pull happens, and
     * importHistory itself skips the pull while changes are still pending.
     */
    public void migrateUser(final SuggestProviderInternal suggestsProvider, final UserIdentity userIdentity)
            throws StorageException, MigrationException {
        final UserHistoryBundle bundle = getOrLoadBundle(userIdentity);
        migrateUserBundle(suggestsProvider, userIdentity, bundle);

        importHistory(suggestsProvider, userIdentity, bundle);
    }

    /**
     * When the query already had an equal or newer time, addQuery returns that older entry's time
     * and storage records it unchanged.
     */
    public void appendSuggest(UserIdentity userIdentity, String query, final SuggestProviderInternal suggestsProvider)
            throws MigrationException, StorageException {
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, String.format("appendSuggest '%s'", query));
        query = SuggestUtils.normalize(query);
        final UserHistoryBundle bundle = getOrLoadBundle(userIdentity);

        final long time = bundle.addQuery(query);
        storage.addEntry(userIdentity, query, time);

        if (bundle.canStartMigration()) {
            migrateUserBundle(suggestsProvider, userIdentity, bundle);
        }
    }

    /**
     * True when there are no queued deletes, no delete-all and no pending adds.
     */
    public boolean isHistorySynced(final UserIdentity userIdentity) throws StorageException {
        final UserHistoryBundle bundle = getOrLoadBundle(userIdentity);
        return bundle.isFullySynced();
    }
}
