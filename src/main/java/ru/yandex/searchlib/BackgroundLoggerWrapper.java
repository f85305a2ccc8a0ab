/*
 * Records background events (job starts, intents, URIs and plain messages) as timestamped entries
 * and hands them to a BackgroundLogger. Until start() runs, each entry is queued in
 * pendingEntries. start() creates the logger, writes the queue in order under the lock, then drops
 * the queue so later entries go straight to the logger. Entries are reused through a pool after
 * each successful write. Setting entryPool to null, by shutdown() or by a failed write, turns the
 * wrapper off, and every later call returns without recording anything.
 */
package ru.yandex.searchlib;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Intent;
import android.net.Uri;

import androidx.core.util.Pools;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

final class BackgroundLoggerWrapper {
    private final Object lock = new Object();

    private volatile Pools.Pool<BackgroundLogger.BackgroundEntry> entryPool =
            new Pools.SimplePool<>(20);

    private volatile Queue<BackgroundLogger.BackgroundEntry> pendingEntries =
            new LinkedList<>();

    private final AtomicReference<BackgroundLogger> logger =
            new AtomicReference<>(null);

    /**
     * Reuses a pooled entry by overwriting its fields, or allocates one when the pool is empty
     * (acquire returns null). Callers check entryPool first, so it is non-null here.
     */
    private BackgroundLogger.BackgroundEntry obtainEntry(final long time,
                                                         final String component,
                                                         final String id, final String message, final Uri uri) {
        BackgroundLogger.BackgroundEntry entry = entryPool.acquire();
        if (entry != null) {
            entry.set(time, component, id, message, uri);
        } else {
            entry = new BackgroundLogger.BackgroundEntry(time, component, id, message, uri);
        }
        return entry;
    }

    private void logEntry(final long time, final String component,
                          final String id, final String message, final Uri uri) {
        // Unlocked fast path that returns at once after shutdown or a failure; the check is
        // repeated under the lock because entryPool can become null in between.
        if (entryPool == null) {
            return;
        }
        synchronized (lock) {
            if (entryPool == null) {
                return;
            }
            // While the pending queue exists, entries are queued instead of logged
            if (pendingEntries != null) {
                pendingEntries.add(obtainEntry(time, component, id, message, uri));
                return;
            }
        }
        // The logger is read outside the lock; if it is null the call is dropped without recording
        // anything.
        final BackgroundLogger instance = logger.get();
        if (instance == null) {
            return;
        }
        // Writing and releasing take the lock again so they cannot interleave with start's
        // draining or with shutdown; entryPool is rechecked because either of those may have
        // nulled it.
        synchronized (lock) {
            if (entryPool != null) {
                final BackgroundLogger.BackgroundEntry entry = obtainEntry(time, component, id, message, uri);
                if (instance.log(entry)) {
                    // The pool keeps at most 20 released entries, and any beyond that are left to
                    // the garbage collector.
                    entryPool.release(entry);
                } else {
                    // A failed write disables further logging
                    entryPool = null;
                }
            }
        }
    }

    /**
     * Starts writing: the entries queued so far are written first, then each new one as it
     * comes.
     */
    final void start() {
        final BackgroundLogger instance = new BackgroundLogger();
        synchronized (lock) {
            if (entryPool == null) {
                return;
            }
            // The logger is set before the queue is cleared, in the same locked block, so a
            // logEntry that sees no queue also finds a logger.
            logger.set(instance);
            final Queue<BackgroundLogger.BackgroundEntry> pending = pendingEntries;
            pendingEntries = null;
            if (pending != null) {
                for (final BackgroundLogger.BackgroundEntry entry : pending) {
                    // Drains in insertion order. The first failure disables logging, and the rest
                    // of the detached queue is discarded.
                    if (!instance.log(entry)) {
                        entryPool = null;
                        return;
                    }
                    entryPool.release(entry);
                }
            }
        }
    }

    final void shutdown() {
        synchronized (lock) {
            // Once both are null, every later log call and start() return without doing anything,
            // and queued entries are discarded.
            entryPool = null;
            pendingEntries = null;
        }
    }

    @TargetApi(21)
    public final void logJob(final String component, final String id, final JobParameters params) {
        // The job id becomes the message, and no URI is recorded.
        logEntry(System.currentTimeMillis(), component, id, String.valueOf(params.getJobId()), null);
    }

    public final void logIntent(final String component, final String id,
                                final Intent intent) {
        final String action;
        final Uri uri;

        // A null intent still produces an entry, with a null message and URI.
        if (intent != null) {
            action = intent.getAction();
            uri = intent.getData();
        } else {
            action = null;
            uri = null;
        }
        logEntry(System.currentTimeMillis(), component, id, action, uri);
    }

    public final void logUri(final String component, final String id,
                             final Uri uri) {
        logEntry(System.currentTimeMillis(), component, id, null, uri);
    }

    public final void logMessage(final String component, final String id,
                                 final String message) {
        logEntry(System.currentTimeMillis(), component, id, message, null);
    }

}
