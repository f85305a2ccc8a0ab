/*
 * Immutable timings and byte count for one request. Times are millisecond timestamps, and the
 * derived durations are differences between them.
 */
package com.yandex.searchlib.network2;

/** Statistics after executing request.<br>
 *
 */
public final class RequestStat {
    /**
     * Shared error result with unknown times, status 500 and unknown byte count.
     */
    public static final RequestStat ERROR = new RequestStat(-1, -1, -1, 500, -1);

    public final int errCode;
    /**
     * The executor sets -1 here when byte counting was off.
     */
    public final long requestBytes;
    public final long startTime;
    public final long responseTime;
    public final long endTime;

    public RequestStat(final int errCode) {
        // All times are -1, so every derived duration is 0, and bytes are set to 0 rather than -1.
        this(-1, -1, -1, errCode, 0);
    }

    public RequestStat(final long startTime,
                       final long responseTime,
                       final long endTime,
                       final int errCode,
                       final long requestBytes) {
        this.startTime = startTime;
        this.responseTime = responseTime;
        this.endTime = endTime;
        this.errCode = errCode;
        this.requestBytes = requestBytes;
    }

    public final long requestTime() {
        // For example, start 1000, response 1200 and end 1250 give a request time of 200, a parse
        // time of 50 and a total of 250.
        return responseTime - startTime;
    }

    public final long parseTime() {
        return endTime - responseTime;
    }

    public final long totalTime() {
        return endTime - startTime;
    }

    @Override
    public final String toString() {
        return "RequestStat{" +
                "ErrCode=" + errCode +
                ", RequestBytes=" + requestBytes +
                ", RequestTime=" + requestTime() +
                ", ParseTime=" + parseTime() +
                ", TotalRequestTime=" + totalTime() +
                '}';
    }
}
