/*
 * Merges stored query history into one user's bundle. pull loads the target bundle, or creates an
 * empty one. It first moves the default identity's history into it, deleting the default's copy,
 * and then walks every registered user, appending entries newer than the last pull from that user
 * whenever the filter allows it. The last-pull timestamp for each source is kept inside the target
 * bundle, so a repeated pull copies only new entries. All reads and writes hold the storage
 * object's monitor, so the nested synchronized calls re-enter one lock.
 */
package com.yandex.suggest.history.puller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.history.event.UserHistoryStorage;
import com.yandex.suggest.history.event.UserRegistry;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.util.TimestampedSparseArray;
import com.yandex.suggest.util.UserIdentityComparator;

import java.util.Map;

/**
 * Класс, который мержит историю пользователей с учетом последних моментов ее актуализации.
 */
public class HistoryPuller {
    private static final String TAG = "[SSDK:HistoryPuller]";

    /**
     * Also the lock object for every method here, so a whole pull is atomic with respect to other
     * callers locking the same storage.
     */
    private final UserHistoryStorage storage;
    /**
     * Registry of known users: copyHistory returns null unless both identities are registered, and
     * pullFromOthers iterates its users.
     */
    private final UserRegistry metaStorage;
    private final PullFilter filter;

    public HistoryPuller(@NonNull UserHistoryStorage storage,
                         @NonNull UserRegistry metaStorage,
                         @NonNull PullFilter filter) {
        this.storage = storage;
        this.metaStorage = metaStorage;
        this.filter = filter;
    }

    /**
     * Copies with fromTimestamp -1, so every entry with a timestamp above -1 moves, and clears the
     * default's history. It returns the passed bundle when copyHistory gives null: same identity,
     * unregistered user, or no stored default history.
     */
    private UserHistoryBundle pullFromDefault(@NonNull UserIdentity identity,
                                              @NonNull UserHistoryBundle historyBundle)
            throws StorageException {
        // В этой методе переносим локальную историю новому пользователю
        final UserHistoryBundle newHistoryBundle = copyHistory(UserIdentity.DEFAULT, identity, -1, true);

        return newHistoryBundle == null
                ? historyBundle
                : newHistoryBundle;
    }

    /**
     * Walks from the last index backward and stops at the first entry whose timestamp is at or
     * below fromTimestamp. Example: timestamps 10, 20, 30 with fromTimestamp 20 add only 30, then
     * stop at 20.
     */
    static void mergeHistory(@NonNull UserHistoryBundle from, UserHistoryBundle to, long fromTimestamp) {
        final TimestampedSparseArray<String> history = from.getHistory();

        final int size = history.size();
        // Добавляем записи из истории в обратном порядке
        for (int i = size - 1; i >= 0; i--) {
            final long timestamp = history.getTimestamp(i);
            // A break rather than a continue, so every lower index is skipped once one old entry
            // is met.
            if (timestamp <= fromTimestamp) {
                break;
            }
            final String query = history.valueAt(i);
            // The target bundle is changed in place; saving it is left to the caller.
            to.addQuery(query, timestamp);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "PULLER: Merged history: " + to);
        }
    }

    @NonNull
    private UserHistoryBundle pullFromOthers(@NonNull UserIdentity identity,
                                             @NonNull UserHistoryBundle data) throws StorageException {
        // This map belongs to the original data bundle and keeps collecting timestamps even after
        // data is replaced by a bundle from copyHistory, which is why it is copied back before
        // saving.
        final Map<UserIdentity, Long> pullingTimestamps = data.getLatestPullingTimestamps();
        synchronized (storage) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "PULLER: History for " + identity + " was " + data);
            }

            boolean themesWereChanged = false;

            // Для каждого пользователя проверяем, можно ли слить его историю.
            for (UserIdentity oldIdentity : metaStorage.getUsers()) {
                @Nullable
                final Long latestPullTimestamp = pullingTimestamps.get(oldIdentity);

                // A null timestamp means this user was never pulled from; the filter receives that
                // as shouldPullOnce.
                final boolean shouldPullOnce = latestPullTimestamp == null;
                if (!filter.accept(oldIdentity, identity, shouldPullOnce)) {
                    continue;
                }
                final UserHistoryBundle sourceBundle = storage.getHistory(oldIdentity);
                if (sourceBundle == null) {
                    continue;
                }
                final TimestampedSparseArray<String> latestPullBundle = sourceBundle.getHistory();
                // The newest timestamp in the source history, compared with the one recorded at
                // the last pull.
                final long timestamp = latestPullBundle.lastTimestamp();

                // Таймстамп не изменился -> не тянем
                if (latestPullTimestamp != null && timestamp <= latestPullTimestamp) {
                    continue;
                }

                // Recorded before copying: if copyHistory then returns null, the new value lives
                // only in this map and is saved only when some other source was pulled.
                pullingTimestamps.put(oldIdentity, timestamp);

                // -1 makes a first pull copy the source's whole history, since mergeHistory only
                // stops at timestamps at or below it.
                final long actualLatestPullingTimestamp = latestPullTimestamp == null
                        ? -1
                        : latestPullTimestamp;

                // clearOldHistory is false, so the source user keeps its history and may be pulled
                // from again.
                final UserHistoryBundle newHistoryBundle = copyHistory(oldIdentity, identity,
                        actualLatestPullingTimestamp, false);

                if (newHistoryBundle != null) {

                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo(TAG, "PULLER: History was pulled from " + oldIdentity);
                    }

                    // copyHistory re-reads the target from storage, merges into it and saves it,
                    // so its result replaces the current bundle.
                    data = newHistoryBundle;

                    themesWereChanged = true;
                }
            }

            if (themesWereChanged) {
                // Update puller latest timestamps
                data.getLatestPullingTimestamps().putAll(pullingTimestamps);
                // copyHistory already saved the merged history; this second save also stores the
                // updated pull timestamps. It happens only when at least one copy succeeded.
                storage.saveHistory(identity, data);
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo(TAG, "PULLER: History was pulled to " + identity + " with " + data);
                }
            }
        }
        return data;
    }

    /**
     * Holds the storage lock across both steps, so the default move and the pulls from others run
     * as one sequence. The initial bundle is returned only if neither step copies anything.
     */
    @NonNull
    public UserHistoryBundle pull(@NonNull UserIdentity identity) throws StorageException {
        synchronized (storage) {

            UserHistoryBundle initial = storage.getHistory(identity);
            if (initial == null) {
                // a user with no stored history starts from an empty one
                initial = new UserHistoryBundle(storage.getVersion());
            }

            // если новый пользователь, переносим локальную историю.
            final UserHistoryBundle updated = pullFromDefault(identity, initial);

            // Проходим по всем старым пользователям и вычитываем инфу из них, если что-то изменилось.
            final UserHistoryBundle withThemes = pullFromOthers(identity, updated);

            return withThemes;
        }
    }

    /**
     * Copy history from oldIdentity user to newIdentity user
     *
     * @param oldIdentity   old user identity
     * @param newIdentity   new user identity
     * @param fromTimestamp events not newer than this timestamp are not copied
     * @param clearOldHistory    remove old user history after it gets copied
     * @return new user history, null if copying was not successful
     * @throws StorageException if history storage is broken
     */
    @Nullable
    public UserHistoryBundle copyHistory(@NonNull UserIdentity oldIdentity,
                                         @NonNull UserIdentity newIdentity,
                                         long fromTimestamp,
                                         boolean clearOldHistory)
            throws StorageException {

        synchronized (storage) {

            // Same identity: nothing is read or written.
            if (UserIdentityComparator.INSTANCE.compareIdentities(oldIdentity, newIdentity) == 0) {
                DebugLog.logInfo(TAG, "PULLER: The same identity. Don't need copy.");
                return null;
            }

            // Найти старого пользователя
            if (!metaStorage.hasUser(oldIdentity)) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo(TAG, "PULLER: Not found old user: " + oldIdentity);
                }
                return null;
            }

            if (!metaStorage.hasUser(newIdentity)) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo(TAG, "PULLER: Not found new user: " + newIdentity);
                }
                return null;
            }

            // мержим в новый список старый
            final UserHistoryBundle oldHistoryBundle = storage.getHistory(oldIdentity);
            // The old user is registered but has no stored history.
            if (oldHistoryBundle == null) {
                return null;
            }

            // новая история
            UserHistoryBundle currentHistoryBundle = storage.getHistory(newIdentity);
            // A target without stored history starts from an empty bundle tagged with the storage
            // version.
            if (currentHistoryBundle == null) {
                currentHistoryBundle = new UserHistoryBundle(storage.getVersion());
            }

            mergeHistory(oldHistoryBundle, currentHistoryBundle, fromTimestamp);

            // The merge is saved before the old history is cleared, so the merged entries are
            // persisted first.
            storage.saveHistory(newIdentity, currentHistoryBundle);

            if (clearOldHistory) {
                // Удаляем данные старого пользователя
                storage.clearHistory(oldIdentity);
            }

            return currentHistoryBundle;
        }
    }
}
