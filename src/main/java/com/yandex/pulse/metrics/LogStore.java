/*
 * keeps compressed log records in memory, oldest first, and lets one record at a time be staged
 * for sending. addLog appends a record, stageLast marks the newest one, the getters read the
 * staged record, and discardStaged removes it. trimLogs cuts the list to the newest records that
 * meet the minimums and hands the survivors to the listener, while restoreLogs refills an empty
 * list from what the listener loads.
 */
package com.yandex.pulse.metrics;

import com.yandex.pulse.metrics.ReportProtos.LogRecord2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * buffers and stores logs before sending them.
 * saving is done on every {@link #trimLogs()} call.
 */
class LogStore extends LogBuffer {
    private final LogStoreListener listener;
    private final ArrayList<LogRecord2> logs = new ArrayList<>();
    /**
     * index of the staged record in logs, or -1 when none is staged; trimLogs remaps it after the
     * list shrinks.
     */
    private int stagedIndex = -1;

    /** maximum log size, larger logs are discarded. */
    private final int maxLogBytes;

    /** minimum log count to store. */
    private final int minLogCount;

    /** minimum bytes to store. */
    private final int minBytes;

    interface LogStoreListener {
        void saveLogs(LogRecord2[] logs);

        LogRecord2[] loadLogs();
    }

    LogStore(LogStoreListener listener, int minLogCount, int minBytes, int maxLogBytes) {
        this.listener = listener;
        this.minLogCount = minLogCount;
        this.minBytes = minBytes;
        // zero means no size limit, so no record counts as oversized.
        this.maxLogBytes = maxLogBytes == 0 ? Integer.MAX_VALUE : maxLogBytes;

        // if both minimums were zero, the trim loop would stop at once and every record would be
        // dropped.
        assert this.minLogCount > 0 || this.minBytes > 0;
    }

    void addLog(final byte[] rawLog) {
        LogRecord2 logRecord = new LogRecord2();
        logRecord.data = LogCompressor.compress(rawLog);
        // the checksum is taken over the raw bytes, not the compressed ones, and the timestamp is
        // in whole seconds.
        logRecord.extra = LogChecksum.compute(rawLog);
        logRecord.timestamp = System.currentTimeMillis() / 1000;
        logs.add(logRecord);
        MetricsCounters.recordLogSize(logRecord.data.length, rawLog.length);
    }

    @Override
    boolean hasLogs() {
        return size() > 0;
    }

    @Override
    boolean isStaged() {
        return stagedIndex != -1;
    }

    @Override
    byte[] getStagedData() {
        assert isStaged();
        return logs.get(stagedIndex).data;
    }

    @Override
    byte[] getStagedMetadata() {
        assert isStaged();
        return logs.get(stagedIndex).extra;
    }

    @Override
    void stageLast() {
        if (size() == 0) {
            throw new IllegalStateException("No logs to stage.");
        }
        assert !isStaged();
        stagedIndex = size() - 1;
        assert isStaged();
    }

    @Override
    void discardStaged() {
        if (!isStaged()) {
            throw new IllegalStateException("No staged log to discard");
        }
        logs.remove(stagedIndex);
        stagedIndex = -1;
    }

    @Override
    void trimLogs() {
        ArrayList<LogRecord2> trimmedLogs = new ArrayList<>();

        int currentBytesCount = 0;
        int currentLogCount = 0;

        int oldestStoredIndex = logs.size();
        // walks back from the newest record until both minimums are met; oversized records stay
        // inside the window but add nothing to the totals. example: minLogCount 2, minBytes 100,
        // sizes oldest to newest 50, 80, 30, 40 give totals 40/1, 70/2, 150/3, then the loop
        // breaks with oldestStoredIndex 1, dropping the 50-byte record.
        while (oldestStoredIndex > 0) {
            int size = logs.get(oldestStoredIndex - 1).data.length;
            if (currentBytesCount < minBytes || currentLogCount < minLogCount) {
                if (size <= maxLogBytes) {
                    currentBytesCount += size;
                    currentLogCount += 1;
                }
                oldestStoredIndex--;
                continue;
            }
            break;
        }

        // older logs beyond the limits count as dropped, as do oversized ones
        int droppedCount = oldestStoredIndex;
        int newStagedIndex = -1;
        for (int i = oldestStoredIndex; i < logs.size(); i++) {
            int size = logs.get(i).data.length;
            if (size > maxLogBytes) {
                MetricsCounters.recordOversizedLog(size);
                droppedCount++;
                continue;
            }
            trimmedLogs.add(logs.get(i));
            // if the staged record was dropped, newStagedIndex stays -1 and nothing is staged
            // afterwards.
            if (i == stagedIndex) {
                newStagedIndex = trimmedLogs.size() - 1;
            }
        }

        logs.clear();
        logs.addAll(trimmedLogs);
        stagedIndex = newStagedIndex;

        if (droppedCount > 0) {
            MetricsCounters.recordDroppedLogs(droppedCount);
        }

        if (trimmedLogs.isEmpty()) {
            // an empty result reaches the listener as null, not as an empty array.
            listener.saveLogs(null);
        } else {
            listener.saveLogs(trimmedLogs.toArray(new LogRecord2[trimmedLogs.size()]));
        }
    }

    @Override
    void restoreLogs() {
        LogRecord2[] logs = listener.loadLogs();
        if (logs == null) {
            // a null load and a successful one are recorded with different result codes.
            MetricsCounters.recordRestoreResult(1);
        } else {
            assert this.logs.isEmpty();
            Collections.addAll(this.logs, logs);
            MetricsCounters.recordRestoreResult(0);
        }
    }

    int size() {
        return logs.size();
    }
}
