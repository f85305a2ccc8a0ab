package com.yandex.datasync.internal.log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends the HTTP log lines of the data API client to the data-sync log.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private final Logger logger = Logger.getLogger(HttpLogger.class);

    @Override
    public void log(String message) {
        logger.debug(message);
    }
}
