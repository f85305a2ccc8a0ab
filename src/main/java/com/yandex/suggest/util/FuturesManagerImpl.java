/*
 * Cancels groups of futures after a timeout, on a handler bound to the shared background looper.
 * Each scheduleFutures call stores its futures under the source name with a fresh, increasing id
 * from counter and posts a delayed message carrying that id; when it fires, the handler removes
 * and cancels that batch. A trigger message instead cancels every batch whose id is at most a top
 * id, for one source or for all. The handler's pendingFutures map is the state shared between
 * calling threads and the looper thread.
 */
package com.yandex.suggest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yandex.suggest.log.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Управляет будущими событиями, включая их ликвидацию.
 */
public class FuturesManagerImpl extends LooperHandlerManager implements FuturesManager {

    /**
     * Source of batch ids, starting at 1; its monitor also ties id assignment to storing the
     * batch.
     */
    private final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Takes the current counter value as the top id, so every batch stored so far, for all
     * sources, is cancelled; later batches keep their own timeouts.
     */
    public void scheduleCleanupAll() {
        synchronized (counter) {
            scheduleCleanup(null, counter.get());
        }
    }

    private void scheduleCleanup(final String srcName, final int topId) {
        // Nothing is scheduled unless some delayed cleanup message is still queued, for any
        // source; with none queued, the call does nothing.
        if (handler.hasMessages(FuturesHandler.OP_CLEANUP_DELAYED)) {
            if (srcName == null) {
                handler.removeMessages(FuturesHandler.OP_CLEANUP_TRIGGER);
                handler.removeMessages(FuturesHandler.OP_CLEANUP_DELAYED);
            } else {
                // Only messages whose obj is this source name are removed, so other sources keep
                // their pending timeouts.
                handler.removeMessages(FuturesHandler.OP_CLEANUP_TRIGGER, srcName);
                handler.removeMessages(FuturesHandler.OP_CLEANUP_DELAYED, srcName);
            }
            // The trigger is posted without delay with the top id in arg1, so cancelUpTo cancels
            // the batches whose delayed messages were just removed.
            final Message cleanupTrigger = handler.obtainMessage(FuturesHandler.OP_CLEANUP_TRIGGER, topId, 0, srcName);
            handler.sendMessage(cleanupTrigger);
        }
    }

    @Override
    public void scheduleFutures(final String srcName, final List<? extends Future<?>> futures, final long lifeTime, final boolean cancelPrevious) {
        // srcName must not be null, because pendingFutures is a ConcurrentHashMap and rejects null
        // keys.
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:FuturesManagerImpl]", "New futures to kill - " + futures);
        }

        // The map for a new source is added with putIfAbsent, so concurrent callers for that
        // source all end up with the same map.
        ConcurrentMap<Integer, List<? extends Future<?>>> storedFutures =
                ((FuturesHandler) handler).pendingFutures.get(srcName);
        if (storedFutures == null) {
            final ConcurrentMap<Integer, List<? extends Future<?>>> newFutures = new ConcurrentHashMap<>(2);
            storedFutures = ((FuturesHandler) handler).pendingFutures.putIfAbsent(srcName, newFutures);
            if (storedFutures == null) {
                storedFutures = newFutures;
            }
        }

        int addedId;
        // Holding the counter monitor keeps taking an id and storing its batch together, so
        // scheduleCleanupAll never reads an id whose batch is not yet stored.
        synchronized (counter) {
            addedId = counter.incrementAndGet();
            if (cancelPrevious && storedFutures.size() > 0 ) {
                // The top id is the one before the new batch, so only older batches go: with
                // batches 1 and 2 stored, a new call takes id 3, the trigger cancels 1 and 2, and
                // batch 3 stays.
                scheduleCleanup(srcName, addedId - 1);
            }

            // A copy is stored, so later changes to the caller's list do not alter what gets
            // cancelled.
            final List<? extends Future<?>> futuresCopy = new ArrayList<>(futures);
            storedFutures.put(addedId, futuresCopy);
        }
        final Message message = handler.obtainMessage(FuturesHandler.OP_CLEANUP_DELAYED, addedId, 0, srcName);
        handler.sendMessageDelayed(message, lifeTime);
    }

    @Override
    public void cancelFutures(List<? extends Future<?>> futures) {
        // Cancels at once on the caller's thread; a batch registered earlier stays in
        // pendingFutures until its timeout or a trigger removes it.
        killFutures(futures);
    }

    static void killFutures(final List<? extends Future<?>> futuresList) {
        for (Future<?> future : futuresList) {
            if (future != null) {
                final boolean isCancelled = future.cancel(true);
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FuturesManagerImpl]", "Future is interrupted " + isCancelled + " " + future);
                }
            }
        }
    }

    //region Handler

    protected FuturesHandler newFuturesHandler(final Looper looper) {
        return new FuturesHandler(looper);
    }

    @Override
    protected Handler createHandler(Looper looper) {
        return newFuturesHandler(looper);
    }

    public static class FuturesHandler extends Handler {

        static final int OP_CLEANUP_DELAYED = 1;
        static final int OP_CLEANUP_TRIGGER = 2;
        /**
         * Per source name, a map from batch id to its futures; written by calling threads and read
         * on the looper thread, hence the concurrent maps.
         */
        final ConcurrentMap<String, ConcurrentMap<Integer, List<? extends Future<?>>>> pendingFutures =
                new ConcurrentHashMap<>();

        public FuturesHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:FuturesManagerImpl]",
                        "handleMessage " + msg.what + " msg " + msg + " thread " + Thread.currentThread().getName());
            }
            final String srcName = (String) msg.obj;
            final Map<Integer, List<? extends Future<?>>> schedulerTasks =
                    (srcName != null) ? pendingFutures.get(srcName) : null;
            switch (msg.what) {
                case OP_CLEANUP_DELAYED: {
                    if (schedulerTasks != null) {
                        // remove returns null when a trigger already took this batch, so a batch
                        // is cancelled at most once through this map.
                        final List<? extends Future<?>> futuresToDrop = schedulerTasks.remove(msg.arg1);
                        if (futuresToDrop != null) {
                            killFutures(futuresToDrop);
                        }
                    } else {
                        DebugLog.logDebug("[SSDK:FuturesManagerImpl]", "schedulerTasks is null");
                    }
                }
                break;
                case OP_CLEANUP_TRIGGER: {
                    final int topId = msg.arg1;
                    if (srcName == null) {
                        for (Map<Integer, List<? extends Future<?>>> sourceTasks : pendingFutures.values()) {
                            cancelUpTo(topId, sourceTasks);
                        }
                    } else if (schedulerTasks != null) {
                        cancelUpTo(topId, schedulerTasks);
                    }
                }
                break;
                default:
                    DebugLog.logDebug("[SSDK:FuturesManagerImpl]", msg.what + " message not found");
            }
        }

        private void cancelUpTo(final int topId,
                                final Map<Integer, List<? extends Future<?>>> sourceTasks) {
            // Removing entries during this loop is permitted because a ConcurrentHashMap key set
            // has a weakly consistent iterator.
            for (Integer taskId : sourceTasks.keySet()) {
                if (taskId <= topId) {
                    final List<? extends Future<?>> taskFutures = sourceTasks.remove(taskId);
                    if (taskFutures != null && !taskFutures.isEmpty()) {
                        killFutures(taskFutures);
                    }
                }
            }
        }
    }

    //endregion
}
