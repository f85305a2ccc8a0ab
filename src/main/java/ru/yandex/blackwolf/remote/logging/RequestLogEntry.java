package ru.yandex.blackwolf.remote.logging;

/**
 * One completed request as {@link RequestLoggingInterceptor} saw it: start and end time in
 * millis, bytes streamed from an upload body (-1 for other bodies), the body length, the response
 * code, the method and the URI.
 */
public final class RequestLogEntry {
    private final long startTime;
    private final long endTime;
    private final long streamedLength;
    private final long bodyLength;
    private final int code;
    private final String method;
    private final String uri;

    public RequestLogEntry(long startTime, long endTime, long streamedLength, long bodyLength,
                           int code, String method, String uri) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.streamedLength = streamedLength;
        this.bodyLength = bodyLength;
        this.code = code;
        this.method = method;
        this.uri = uri;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStreamedLength() {
        return streamedLength;
    }

    public long getBodyLength() {
        return bodyLength;
    }

    public int getCode() {
        return code;
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return method + " " + uri + " -> " + code + " in " + (endTime - startTime) + " ms, body "
                + bodyLength + ", streamed " + streamedLength;
    }
}
