/*
 * Holds one user's search history as queries ordered by timestamp in seconds, plus the changes not
 * yet sent to the server. History entries newer than lastMigrationTime count as pending adds,
 * queriesToAdd holds added queries whose times are not newer, queriesToDelete holds queued deletes
 * and deleteAllTimestamp holds a pending wipe. A migration goes through three steps:
 * getNextQueriesToAdd and getNextQueriesToDelete record what is being sent, then finishMigration
 * drops exactly those items, or abortMigration forgets the markers so the items are sent again.
 * The queues and markers are guarded by lock, and -1 means unset for every time and marker.
 */
package com.yandex.suggest.history.bundle;

import android.util.Pair;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.util.TimestampUtils;
import com.yandex.suggest.util.TimestampedSparseArray;
import com.yandex.suggest.util.UserIdentityComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class UserHistoryBundle {
    private static final String TAG = "[SSDK:UserHistBundle]";

    private final TimestampedSparseArray<String> history;
    private final int maxSize;
    /**
     * Pairs of (timestamp, query) pushed explicitly because they are not newer than the migration
     * cutoff and so miss the history tail.
     */
    private List<Pair<Long, String>> queriesToAdd;
    private TimestampedSparseArray<String> queriesToDelete;
    private Map<UserIdentity, Long> latestPullingTimestamps;
    private volatile long deleteAllTimestamp = -1L;
    private volatile long lastMigrationTime = -1L;
    private volatile long lastSyncTime = -1L;
    private volatile long migrationStartTime = -1L;
    /**
     * Last queriesToDelete key in the batch in flight.
     */
    private volatile int migratingDeleteKey = -1;
    /**
     * Last queriesToAdd index in the batch in flight.
     */
    private volatile int migratingAddIndex = -1;
    private final Object lock = new Object();

    public UserHistoryBundle(final int maxHistorySize) {
        this(
                new TimestampedSparseArray<String>(),
                new TimestampedSparseArray<String>(),
                new ArrayList<Pair<Long, String>>(),
                new ConcurrentSkipListMap<UserIdentity, Long>(UserIdentityComparator.INSTANCE),
                -1L, -1L,
                maxHistorySize
        );
    }

    public UserHistoryBundle(final TimestampedSparseArray<String> entries,
                             final TimestampedSparseArray<String> queriesToDelete,
                             final List<Pair<Long, String>> queriesToAdd,
                             final Map<UserIdentity, Long> latestPullingTimestamps,
                             final long lastSuccessMigrationTime,
                             final long lastSuccessSyncTime,
                             final int maxHistorySize) {
        this(entries, queriesToDelete, queriesToAdd, latestPullingTimestamps,
             -1L, lastSuccessMigrationTime, lastSuccessSyncTime, maxHistorySize);
    }

    public UserHistoryBundle(final TimestampedSparseArray<String> entries,
                             final TimestampedSparseArray<String> queriesToDelete,
                             final List<Pair<Long, String>> queriesToAdd,
                             final Map<UserIdentity, Long> latestPullingTimestamps,
                             final long deleteAllTimestamp,
                             final long lastSuccessMigrationTime,
                             final long lastSuccessSyncTime,
                             final int maxHistorySize) {
        this.history = entries;
        this.queriesToDelete = queriesToDelete;
        this.queriesToAdd = queriesToAdd;
        this.deleteAllTimestamp = deleteAllTimestamp;
        this.lastMigrationTime = lastSuccessMigrationTime;
        this.lastSyncTime = lastSuccessSyncTime;
        this.maxSize = maxHistorySize;
        this.latestPullingTimestamps = latestPullingTimestamps;
    }

    /**
     * Example: with lastMigrationTime 100 and the newest entry at 105, the tail holds unsent adds,
     * so this is true even with queriesToAdd empty.
     */
    private boolean hasPendingAdds() {
        synchronized (lock) {
            return !queriesToAdd.isEmpty()
                   || (!history.isEmpty() && history.lastTimestamp() > lastMigrationTime);
        }
    }

    /**
     * Example: the clock reads 1000 and the newest entry is 1005, so the query gets 1006 and
     * history order stays monotonic.
     */
    public long addQuery(final String value) {
        // New timestamps never go below the latest one in history
        long timestamp = TimestampUtils.currentSeconds();
        if (!history.isEmpty()) {
            timestamp = Math.max(timestamp, history.lastTimestamp() + 1);
        }

        return addQuery(value, timestamp);
    }

    public long addQuery(final String value, long timestamp) {
        final String normed = SuggestUtils.normalize(value);

        // The checks below treat a negative value as absent.
        final long oldTime = history.getTimestampOf(normed);
        synchronized (lock) {
            final int deleteIndex = queriesToDelete.indexOfValue(normed);
            if (deleteIndex > -1) {
                // Cancel a pending delete unless it is already migrating or newer than this add.
                boolean isMigratingOrProceeded = queriesToDelete.keyAt(deleteIndex) <= migratingDeleteKey;
                isMigratingOrProceeded |= queriesToDelete.getTimestamp(deleteIndex) > timestamp;
                if (!isMigratingOrProceeded) {
                    queriesToDelete.remove(deleteIndex);
                }
            }
        }

        // An existing entry at the same or a newer time is kept and its time returned; the pending
        // delete was already cancelled above.
        if (oldTime >= timestamp) return oldTime;

        // Moves to the next free second; for example, if 1006 is taken the query gets 1007.
        while (history.containsTime(timestamp)) {
            timestamp++;
        }

        // Check again under the lock, the timestamp may have been taken meanwhile.
        synchronized (lock) {
            while (history.containsTime(timestamp)) {
                timestamp++;
            }

            // An existing query is moved to its new time rather than duplicated.
            if (oldTime >= 0) {
                history.removeTime(oldTime);
            }

            history.putTimed(timestamp, normed);

            // If query has lesser timestamp than latest migration, we should push it anyway
            // because we push only tail of current bundle, which is newer than latest migration
            if (timestamp <= lastMigrationTime || timestamp <= migrationStartTime) {
                if (DebugLog.isEnabled()) {
                    final String logText = String.format("Added query (%s) with to small unixtime  (%d)", normed, timestamp);
                    DebugLog.logError(TAG, logText, new RuntimeException(logText));
                }
                // Example: lastMigrationTime 2000 and timestamp 1500, so the tail would skip this
                // entry and it is queued explicitly.
                queriesToAdd.add(new Pair<>(timestamp, normed));
            }

            // Drops the oldest entries past maxSize, together with any explicit adds at the same
            // time, so a trimmed query is never pushed.
            while (history.size() > maxSize) {
                final long deletedTimestamp = history.getTimestamp(0);
                history.removeAt(0);

                final Iterator<Pair<Long, String>> iterator = queriesToAdd.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().first.equals(deletedTimestamp)) {
                        iterator.remove();
                    }
                }
            }
        }

        return timestamp;
    }

    /**
     * commit=false changes only local state. The return value is the current second, possibly
     * bumped, even when nothing was found or queued.
     */
    public long deleteQuery(final String value, final boolean commit) {
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, String.format("deleteSearchHistory query '%s' from %s", value, this));
        final long foundTimestamp = history.getTimestampOf(value);
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG, String.format("found time is %s ", foundTimestamp));
        long timestamp = TimestampUtils.currentSeconds();

        synchronized (lock) {
            if (foundTimestamp > -1L) {
                history.removeTime(foundTimestamp);

                final ListIterator<Pair<Long, String>> addTimes = queriesToAdd.listIterator();
                while (addTimes.hasNext()) {
                    if (addTimes.next().second.equals(value)) {
                        addTimes.remove();
                    }
                }
            }

            if (commit) {
                // Only queries that may already be on the server are queued for deletion
                if ((migrationStartTime >= foundTimestamp || lastMigrationTime >= foundTimestamp)) {
                    // A query not found (time -1) always passes the check above, since both times
                    // are at least -1.
                    if (!queriesToDelete.isEmpty()) {
                        // Keeps delete times increasing; for example, with the last delete at 1010
                        // and the clock at 1000, this one gets 1011.
                        timestamp = Math.max(timestamp, queriesToDelete.lastTimestamp() + 1);
                    }

                    queriesToDelete.putTimed(timestamp, value);
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo(TAG, String.format("deleteSearchHistory enqueued %s", queriesToDelete));
                    }
                }
            }
        }

        return timestamp;
    }

    public TimestampedSparseArray<String> getHistory() {
        return history;
    }

    public void setLastMigrationTime(final long lastSuccessMigrationTime) {
        this.lastMigrationTime = lastSuccessMigrationTime;
    }

    /**
     * Appends directly, without the lock or the timestamp bump that deleteQuery applies.
     */
    public void enqueueDelete(final long time, final String query) {
        queriesToDelete.putTimed(time, query);
    }

    public void setSynced(final boolean synced) {
        // -1 makes isRecentlySynced false, because the clock is far more than 60 seconds from -1.
        lastSyncTime = synced ? TimestampUtils.currentSeconds() : -1L;
    }

    public List<Pair<Long, String>> getQueriesToAdd() {
        return queriesToAdd;
    }

    public TimestampedSparseArray<String> getQueriesToDelete() {
        return queriesToDelete;
    }

    public long getDeleteAllTimestamp() {
        return deleteAllTimestamp;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public long getLastMigrationTime() {
        return lastMigrationTime;
    }

    public void clearDeleteAll() {
        deleteAllTimestamp = -1L;
    }

    public Map<UserIdentity, Long> getLatestPullingTimestamps() {
        return latestPullingTimestamps;
    }

    /**
     * A new migration may start only when no batch is in flight and something is pending.
     */
    public boolean canStartMigration() {
        synchronized (lock) {
            return migrationStartTime == -1 && migratingDeleteKey == -1
                   && migratingAddIndex == -1 && !isFullySynced();
        }
    }

    /**
     * Returns null when nothing is pending. Example: lastMigrationTime 100 and history at 90, 105
     * and 110 give the tail from 100 with migrationStartTime 110, and any explicit adds are merged
     * in.
     */
    public TimestampedSparseArray<String> getNextQueriesToAdd() {
        TimestampedSparseArray<String> mixedResult = null;
        if (hasPendingAdds()) {
            synchronized (lock) {
                final long lastHistoryTime = (history.size() == 0)
                        ? -1L
                        : history.lastTimestamp();

                // Queries to append in current history are queries, that are added
                // after last successful migration.
                if (lastHistoryTime > lastMigrationTime) {
                    if (lastMigrationTime == -1) {
                        // Never migrated, so the whole history is copied.
                        mixedResult = new TimestampedSparseArray<>(history);
                    } else {
                        mixedResult = history.tailFromTime(lastMigrationTime, false);
                    }

                    // finishMigration turns this into lastMigrationTime, so later tails start
                    // after what this batch sent.
                    migrationStartTime = lastHistoryTime;
                }

                if (queriesToAdd.size() != 0) {
                    if (mixedResult == null) {
                        mixedResult = new TimestampedSparseArray<>();
                    }

                    mixedResult.putAllPairs(queriesToAdd);
                    // Adds appended after this call sit past this index and survive
                    // finishMigration.
                    migratingAddIndex = queriesToAdd.size() - 1;
                }
            }
        }
        if (DebugLog.isEnabled()) DebugLog.logInfo("[SSDK:UserHistBundle]", "getNextQueriesToAdd: '" + mixedResult + "' this: " + UserHistoryBundle.this);
        return mixedResult;
    }

    public TimestampedSparseArray<String> getNextQueriesToDelete() {
        final TimestampedSparseArray<String> result;
        synchronized (lock) {
            if (!queriesToDelete.isEmpty()) {
                // Adds only the deletes queued up to this key to the batch; later ones stay for
                // the next round.
                migratingDeleteKey = queriesToDelete.lastKey();
                result = queriesToDelete.tailFrom(0, true);
            } else {
                result = null;
            }
        }
        if (DebugLog.isEnabled()) DebugLog.logInfo(TAG  , "getNextQueriesToDelete: '" + result + "' this: " + UserHistoryBundle.this);
        return result;
    }

    public void finishMigration() {
        synchronized (lock) {
            // Without a recorded start time, the newest history entry becomes the cutoff.
            lastMigrationTime = (migrationStartTime != -1)
                    ? migrationStartTime
                    : history.lastTimestamp();
            migrationStartTime = -1L;

            final int addLimit = queriesToAdd.size();
            if (migratingAddIndex > -1) {
                // Example: with five explicit adds and migratingAddIndex 2, the entries at indices
                // 3 and 4, added during the push, are kept.
                if (migratingAddIndex < addLimit - 1) {
                    queriesToAdd.retainAll(queriesToAdd.subList(migratingAddIndex + 1, addLimit));
                } else {
                    queriesToAdd.clear();
                }

                migratingAddIndex = -1;
            }

            if (migratingDeleteKey > -1) {
                if (queriesToDelete.lastKey() > migratingDeleteKey) {
                    // Removes the queue from its start through migratingDeleteKey, keeping deletes
                    // queued after the batch was taken.
                    queriesToDelete.removeAtRange(0, queriesToDelete.indexOfKey(migratingDeleteKey) + 1);
                } else {
                    queriesToDelete.clear();
                }

                migratingDeleteKey = -1;
            }

            if (DebugLog.isEnabled()) DebugLog.logInfo(  TAG  , "migrationFinished " + UserHistoryBundle.this);
        }
    }

    public void abortMigration() {
        // Some of previously batched queries will be retrieved again on next user request.
        synchronized (lock) {
            migrationStartTime = -1L;
            migratingAddIndex = -1;
            migratingDeleteKey = -1;
            if (DebugLog.isEnabled()) DebugLog.logInfo(  TAG  , "bundleMigrationError " + UserHistoryBundle.this);
        }
    }

    public boolean isRecentlySynced() {
        // True within 60 seconds of the last sync in either direction; lastSyncTime -1 always
        // gives false.
        return Math.abs(TimestampUtils.currentSeconds() - lastSyncTime) <= 60L;
    }

    public boolean isFullySynced() {
        synchronized (lock) {
            // False while any delete, delete-all or add is pending, which also stops
            // canStartMigration and lets importHistory pull.
            return queriesToDelete.isEmpty()
                   && deleteAllTimestamp == -1
                   && !hasPendingAdds();
        }
    }

    @Override
    public String toString() {
        synchronized (lock) {
            final StringBuilder builder = new StringBuilder();
            builder.append("UserHistoryBundle{\n");

            builder.append("mTimestampToDeleteAll=").append(deleteAllTimestamp).append('\n');
            builder.append(", mQueriesToDelete=").append(queriesToDelete).append('\n');
            builder.append(", mQueriesToAdd=").append(queriesToAdd).append('\n');
            builder.append(", mLastSuccessMigrationTime=").append(lastMigrationTime).append('\n');
            builder.append(", mLastSuccessSyncTime=").append(lastSyncTime).append('\n');
            builder.append(", mLastBundleTimeStartedMigrate=").append(migrationStartTime).append('\n');
            builder.append(", mLastToAddIndexStartedMigrate=").append(migratingAddIndex).append('\n');
            builder.append(", mLastDeleteKeyStartedMigrate=").append(migratingDeleteKey).append('\n');
            builder.append(", mLatestPullingTimestamps=").append(latestPullingTimestamps).append('\n');
            builder.append(", mHistory=").append(history).append('\n');
            builder.append("}").append('\n');

            return builder.toString();
        }
    }
}
