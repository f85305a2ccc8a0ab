/*
 * Tracks request statistics by turning every public call into a Message for a StatHandler, so the
 * listener list and the pending-request table are touched only on that handler's Looper thread.
 * startRequest takes a new id at once and posts a start event, while finishRequest,
 * unsubscribeRequests and the listener add and remove calls post their own messages. The handler
 * records started requests, forgets finished ones, and on unsubscribe reports each still-pending
 * request to every listener before clearing the table. Messages are handled in the order they are
 * queued, so a listener added before a start is posted hears about that start.
 */
package com.yandex.suggest.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.yandex.searchlib.network2.RequestStat;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.util.LooperHandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestStatManagerImpl extends LooperHandlerManager
        implements RequestStatManager {

    /**
     * Shared by all callers; incrementAndGet keeps ids unique across threads, starting at 1, and
     * after Integer.MAX_VALUE they wrap to negative values.
     */
    final AtomicInteger requestCounter = new AtomicInteger(0);

    @Override
    public int startRequest(final String sourceType) {
        final int requestId = requestCounter.incrementAndGet();
        // The id is returned before the handler sees this event, but a finishRequest made
        // afterwards is queued behind it and so is handled later.
        sendStatEvent("requestStarted", StatHandler.EVENT_TYPE_REQUEST_STARTED,
                new RequestStatEvent(sourceType, requestId));
        return requestId;
    }

    @Override
    protected Handler createHandler(Looper looper) {
        // Routes creation through createStatHandler so a subclass can supply its own StatHandler;
        // sendStatEvent casts the inherited handler to StatHandler.
        return createStatHandler(looper);
    }

    public void unsubscribeRequests() {
        // Carries no payload; the handler builds the unsubscribe events from its own pending
        // table.
        sendStatEvent("requestsUnsubscribed", StatHandler.EVENT_TYPE_REQUEST_UNSUBSCRIBED, null);
    }

    public void addListener(RequestStatListener requestStatListener) {
        // The listener is added only when the handler processes this message, so it misses events
        // queued earlier; adding the same listener twice makes it receive each callback twice.
        sendStatEvent("addRequestStatListener", StatHandler.EVENT_TYPE_ADD_REQUEST_STAT_LISTENER,
                requestStatListener);
    }

    @Override
    public void finishRequest(final String sourceType, final int requestId, RequestStat requestStat) {
        // Posted even if the id was never started or was already dropped by unsubscribeRequests,
        // and listeners are still told it finished.
        sendStatEvent("requestFinished", StatHandler.EVENT_TYPE_REQUEST_FINISHED,
                new RequestFinishedStatEvent(sourceType, requestId, requestStat));

    }

    protected StatHandler createStatHandler(Looper looper) {
        return new StatHandler(looper);
    }

    public void removeListener(RequestStatListener requestStatListener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        sendStatEvent("removeRequestStatListener",
                StatHandler.EVENT_TYPE_REMOVE_REQUEST_STAT_LISTENER, requestStatListener);
    }

    private void sendStatEvent(String debugInfo, int what, Object param) {
        // handler comes from LooperHandlerManager; obtainMessage fills what and obj on a pooled
        // Message that targets it.
        final Message msg = ((StatHandler)handler).obtainMessage(what, param);
        // sendMessage returns false when the Looper is quitting; the result is only logged, and
        // the event is then not delivered.
        final boolean sent = ((StatHandler)handler).sendMessage(msg);
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(StatHandler.TAG, debugInfo + " sent " + sent + " message " + param);
        }
    }

    /**
     * Runs on the Looper it was built with and owns all listener and pending-request state, so
     * none of that state needs locking.
     */
    static class StatHandler extends Handler {

        static final String TAG = "[SSDK:RequestStatManagerImpl]";

        private static final int EVENT_TYPE_ADD_REQUEST_STAT_LISTENER = 1;
        private static final int EVENT_TYPE_REMOVE_REQUEST_STAT_LISTENER = 2;
        private static final int EVENT_TYPE_REQUEST_STARTED = 3;
        private static final int EVENT_TYPE_REQUEST_FINISHED = 4;
        private static final int EVENT_TYPE_REQUEST_UNSUBSCRIBED = 5;

        /**
         * Callbacks run in registration order; a listener that calls removeListener only queues a
         * message, so the list never changes during iteration.
         */
        final List<RequestStatListener> listeners = new ArrayList<>();
        /**
         * Requests that have started and not yet finished, keyed by request id; 100 is only the
         * initial capacity, and the array grows past it.
         */
        final SparseArray<RequestStatEvent> events = new SparseArray<>(100);

        public StatHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only logs, and only when DebugLog is enabled; the failing listener stays registered.
         */
        public void reportListenerError(Message msg, RequestStatListener requestStatListener, Exception e, int eventType) {
            if (DebugLog.isEnabled()) {
                final String mes = String.format(
                        "Stat even sent fail. EventType: %s Event: %s Listener: %s",
                        eventType, msg.obj, requestStatListener);
                DebugLog.logWarning(TAG, mes, e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "handleMessage " + msg.what + " msg " + msg + " thread " +
                        Thread.currentThread().getName());
            }
            RequestFinishedStatEvent requestFinishedEvent;
            switch (msg.what) {
                case EVENT_TYPE_ADD_REQUEST_STAT_LISTENER:
                    listeners.add((RequestStatListener) msg.obj);
                    break;
                case EVENT_TYPE_REMOVE_REQUEST_STAT_LISTENER:
                    listeners.remove((RequestStatListener) msg.obj);
                    break;
                case EVENT_TYPE_REQUEST_STARTED:
                    final RequestStatEvent startEvent = (RequestStatEvent) msg.obj;
                    // A repeated id replaces the earlier entry; ids from startRequest stay unique
                    // until the counter wraps.
                    events.put(startEvent.requestId, startEvent);

                    // Each call is guarded, so one throwing listener does not stop the others from
                    // being notified.
                    for (RequestStatListener requestStatListener : listeners) {
                        try {
                            requestStatListener.onRequestStarted(startEvent);
                        } catch (Exception e) {
                            // listener error codes: 1 started, 2 finished, 3 unsubscribed
                            reportListenerError(msg, requestStatListener, e, 1);
                        }
                    }
                    break;
                case EVENT_TYPE_REQUEST_FINISHED:
                    requestFinishedEvent = (RequestFinishedStatEvent) msg.obj;
                    // Deleting an id that is not pending does nothing.
                    events.delete(requestFinishedEvent.requestId);

                    for (RequestStatListener requestStatListener : listeners) {
                        try {
                            requestStatListener.onRequestFinished(requestFinishedEvent);
                        } catch (Exception e) {
                            reportListenerError(msg, requestStatListener, e, 2);
                        }
                    }
                    break;
                case EVENT_TYPE_REQUEST_UNSUBSCRIBED:
                    final int size = events.size();
                    // SparseArray keeps its keys sorted, so pending ids go out in ascending order:
                    // after starting 1, 2 and 3 and finishing 2, listeners get unsubscribe events
                    // for 1 and then 3.
                    for (int e = 0; e < size; e++) {
                        final RequestStatEvent value = events.valueAt(e);
                        // Listeners get a fresh event with the same source type and id, not the
                        // stored start event.
                        final RequestStatEvent unsubscribed = new RequestStatEvent(value.sourceType, value.requestId);
                        for (RequestStatListener requestStatListener : listeners) {
                            try {
                                requestStatListener.onRequestsUnsubscribed(unsubscribed);
                            } catch (Exception e1) {
                                reportListenerError(msg, requestStatListener, e1, 3);
                            }
                        }
                    }
                    // Cleared after notifying, so a later unsubscribe reports nothing for these
                    // requests.
                    events.clear();
                    break;
                default:
                    break;
            }
        }
    }
}
