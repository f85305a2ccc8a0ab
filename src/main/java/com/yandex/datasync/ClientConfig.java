/*
 * Immutable settings of the data-sync client, gathered through the nested Builder and copied field
 * by field by the private constructor. build() checks nothing, so any field never set stays null.
 * The log level defaults to ERROR. The builder has no setters for the protocol type and user
 * agent, so every config carries JSON and the fixed user agent string.
 */
package com.yandex.datasync;

import com.yandex.datasync.internal.errors.ExceptionMapper;

import okhttp3.OkHttpClient;

/**
 * Settings of the data-sync client: the server, the session, the HTTP client and the callbacks.
 */
public class ClientConfig {

    private final String baseUrl;
    private final SessionProvider sessionProvider;
    private final OkHttpClient httpClient;
    private final LogLevel logLevel;
    private final SyncPolicy syncPolicy;
    private final ErrorReporter errorReporter;
    private final ExceptionMapper exceptionMapper;
    private final ProtocolType protocolType;
    private final String userAgent;

    private ClientConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.sessionProvider = builder.sessionProvider;
        this.httpClient = builder.httpClient;
        this.logLevel = builder.logLevel;
        this.syncPolicy = builder.syncPolicy;
        this.errorReporter = builder.errorReporter;
        this.exceptionMapper = builder.exceptionMapper;
        this.protocolType = builder.protocolType;
        this.userAgent = builder.userAgent;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public SyncPolicy getSyncPolicy() {
        return syncPolicy;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    /**
     * Turns the exceptions of failed requests into the SyncError reported to listeners.
     */
    public ExceptionMapper getExceptionMapper() {
        return exceptionMapper;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Each setter returns the builder for chaining and overwrites any earlier value; the builder
     * may build more than once, each config taking the values set so far.
     */
    public static class Builder {
        private String baseUrl;
        private SessionProvider sessionProvider;
        private OkHttpClient httpClient;
        /**
         * Kept when setLogLevel is not called; DataSync.init hands it to Logger.
         */
        private LogLevel logLevel = LogLevel.ERROR;
        private SyncPolicy syncPolicy;
        private ErrorReporter errorReporter;
        /**
         * Left null unless set, yet DataSync calls it for every error it delivers to a listener.
         */
        private ExceptionMapper exceptionMapper;
        private ProtocolType protocolType = ProtocolType.JSON;
        private String userAgent = "datasync-android";

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * DataSync.init reads the uid from it, so a config built without one fails there.
         */
        public Builder setSessionProvider(SessionProvider sessionProvider) {
            this.sessionProvider = sessionProvider;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setSyncPolicy(SyncPolicy syncPolicy) {
            this.syncPolicy = syncPolicy;
            return this;
        }

        public Builder setErrorReporter(ErrorReporter errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        public Builder setExceptionMapper(ExceptionMapper exceptionMapper) {
            this.exceptionMapper = exceptionMapper;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
