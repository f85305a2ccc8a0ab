/*
 * A request event that also carries the network RequestStat gathered when the request ended;
 * RequestStatManagerImpl passes it to listeners through onRequestFinished.
 */
package com.yandex.suggest.stats;

import com.yandex.searchlib.network2.RequestStat;

public class RequestFinishedStatEvent extends RequestStatEvent {

    /**
     * Public and final like the base fields, so listeners read it directly.
     */
    public final RequestStat requestStat;

    public RequestFinishedStatEvent(String sourceType, int requestId, RequestStat requestStat) {
        super(sourceType, requestId);
        this.requestStat = requestStat;
    }

    @Override
    public String toString() {
        return "RequestFinishedStatEvent{" +
                "SourceType='" + sourceType + "'" +
                ", RequestId=" + requestId +
                ", RequestStat=" + requestStat +
                '}';
    }
}
