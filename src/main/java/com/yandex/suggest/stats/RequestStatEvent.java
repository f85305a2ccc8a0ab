/*
 * An immutable pair of source type and request id that identifies one tracked request in start and
 * unsubscribe notifications.
 */
package com.yandex.suggest.stats;

public class RequestStatEvent {

    public final String sourceType;
    /**
     * RequestStatManagerImpl uses it as the key for its pending requests.
     */
    public final int requestId;

    public RequestStatEvent(String sourceType, int requestId) {
        this.sourceType = sourceType;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "RequestStatEvent{" +
                "SourceType='" + sourceType + "'" +
                ", RequestId=" + requestId +
                '}';
    }
}
