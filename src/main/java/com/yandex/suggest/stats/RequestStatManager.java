/*
 * Contract for tracking network requests: startRequest hands out an id that the caller later
 * passes to finishRequest, and listeners hear about starts, finishes and dropped requests.
 */
package com.yandex.suggest.stats;

import com.yandex.searchlib.network2.RequestStat;

public interface RequestStatManager {
    int startRequest(final String type);

    void finishRequest(String type, int requestId, RequestStat stats);

    interface RequestStatListener {
        void onRequestStarted(RequestStatEvent event);

        void onRequestFinished(RequestFinishedStatEvent event);

        void onRequestsUnsubscribed(RequestStatEvent event);
    }
}
