/*
 * Counts in-flight requests per request class under a lock on the count map and forwards start and
 * finish events to a RequestTrackerListener. A finish for a class with no recorded start is
 * ignored entirely. onIdle follows onRequestFinished when no class has any counted request left,
 * and all listener calls are made outside the lock.
 */
package ru.yandex.blackwolf.service;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.util.NullSafe;

/**
 * <p>
 * Tracks requests. Calls {@link RequestTrackerListener#onRequestStarted(CommandRequest request)} /
 * {@link RequestTrackerListener#onRequestFinished(CommandRequest)} respectively.
 */
@Singleton
public class RequestTracker {
    private final RequestTrackerListener listener;
    /**
     * Active commands counter. Discerns commands by their types.
     */
    private final Map<Class<? extends CommandRequest>, Integer> activeCounts = new HashMap<>();

    @Inject
    public RequestTracker(RequestTrackerListener listener) {
        this.listener = listener;
    }

    /*package*/ String describeActive() {
        // Formats each class name and its count as 'name:count ' in map iteration order, for
        // example 'a.B:2 c.D:1 '; the result is empty when nothing is active.
        StringBuilder result = new StringBuilder();
        synchronized (activeCounts) {
            for (Map.Entry<Class<? extends CommandRequest>, Integer> entry : activeCounts.entrySet()) {
                result.append(entry.getKey().getName());
                result.append(":");
                result.append(entry.getValue());
                result.append(" ");
            }
        }
        return result.toString();
    }

    public void onRequestStarted(CommandRequest request) {
        final Class<? extends CommandRequest> key = request.getClass();
        synchronized (activeCounts) {
            Integer value = NullSafe.firstNonNull(activeCounts.get(key), 0);
            activeCounts.put(key, value + 1);
        }

        listener.onRequestStarted(request);
    }

    public void onRequestFinished(CommandRequest request) {
        final Class<? extends CommandRequest> key = request.getClass();
        final boolean idle;
        final boolean finished;
        synchronized (activeCounts) {
            Integer value = NullSafe.firstNonNull(activeCounts.get(key), 0);
            finished = value > 0;
            // A count of 2 becomes 1 and is not idle. A count of 1 removes the key and reports
            // idle if no other class remains. A count of 0 or an absent key leaves finished false,
            // so no callback fires.
            if (value > 1) {
                activeCounts.put(key, value - 1);
                idle = false;
            } else if (value == 1) {
                activeCounts.remove(key);
                idle = activeCounts.isEmpty();
            } else {
                idle = false;
            }
        }
        if (finished) {
            listener.onRequestFinished(request);

            if (idle) {
                listener.onIdle();
            }
        }
    }
}
