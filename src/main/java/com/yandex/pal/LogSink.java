package com.yandex.pal;

/**
 * Destination for log output; logError also carries the throwable behind the message.
 */
public interface LogSink {

    /**
     * @param logMessage message containing log information
     */
    void log(String logMessage);

    void logError(String message, Throwable e);
}
