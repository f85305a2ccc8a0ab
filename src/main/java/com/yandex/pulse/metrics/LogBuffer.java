package com.yandex.pulse.metrics;

/**
 * logs waiting for upload: one of them can be staged, sent, then discarded.
 */
abstract class LogBuffer {
    abstract boolean hasLogs();

    abstract boolean isStaged();

    abstract byte[] getStagedData();

    abstract byte[] getStagedMetadata();

    abstract void stageLast();

    abstract void discardStaged();

    abstract void trimLogs();

    abstract void restoreLogs();
}
