/*
 * A log record that also carries a tag and the name of the thread that created it.
 */
package ru.yandex.blackwolf;

import java.util.logging.Level;
import java.util.logging.LogRecord;

class LogRecordWithTagAndThreadName extends LogRecord {

    private final String tag;
    private final String threadName;

    public LogRecordWithTagAndThreadName(Level level, String tag, String srcLogRecord) {
        super(level, srcLogRecord);
        this.tag = tag;
        // Captured at construction, so it names the logging thread rather than any thread that
        // later formats the record.
        threadName = Thread.currentThread().getName();
    }

    public String getTag() {
        return tag;
    }

    public String getThreadName() {
        return threadName;
    }
}
