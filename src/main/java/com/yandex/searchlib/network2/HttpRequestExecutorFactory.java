/*
 * Holds fixed executor settings and builds a new HttpRequestExecutor from them on each call. A
 * LoggingInterceptor is added when logging is enabled.
 */
package com.yandex.searchlib.network2;

public class HttpRequestExecutorFactory implements RequestExecutorFactory {
    private final int trafficTag;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean countBytes;
    private final Logger logger;
    private boolean loggingEnabled;

    public HttpRequestExecutorFactory(final int trafficTag,
                                      final int connectTimeout,
                                      final int readTimeout,
                                      final boolean loggingEnabled,
                                      final Logger logger,
                                      final boolean countBytes) {
        this.trafficTag = trafficTag;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.loggingEnabled = loggingEnabled;
        this.logger = logger;
        this.countBytes = countBytes;
    }

    /**
     * Uses one timeout value for both connecting and reading.
     */
    public HttpRequestExecutorFactory(final int trafficTag,
                                      final int timeout,
                                      final boolean loggingEnabled,
                                      final Logger logger,
                                      final boolean countBytes) {
        this(trafficTag, timeout, timeout, loggingEnabled, logger, countBytes);
    }

    public <R extends Response> HttpRequestExecutor<R> buildExecutor() {
        // The builder rejects a zero or reserved traffic tag. A bad trafficTag therefore surfaces
        // as IllegalStateException when an executor is built, not in this factory's constructor.
        final HttpRequestExecutor.Builder<R> builder = new HttpRequestExecutor.Builder<>(logger);
        builder.setTrafficTag(trafficTag);
        builder.setConnectTimeout(connectTimeout);
        builder.setReadTimeout(readTimeout);
        if (loggingEnabled) {
            // Added as a network interceptor, so it runs after gzip decoding and logs the decoded
            // response body.
            builder.addInterceptor(new LoggingInterceptor(logger));
        }
        builder.setCountBytes(countBytes);
        return builder.build();
    }

    @Override
    public RequestExecutor createExecutor() {
        // Returns a raw RequestExecutor; buildExecutor is the typed variant.
        return buildExecutor();
    }
}
