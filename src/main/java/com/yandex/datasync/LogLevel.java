/*
 * Verbosity of the data-sync client's logging, which DataSync.init hands to Logger.
 */
package com.yandex.datasync;

public enum LogLevel {
    DEBUG,
    ERROR
}
