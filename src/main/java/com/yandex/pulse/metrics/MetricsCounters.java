package com.yandex.pulse.metrics;

import com.yandex.pulse.histogram.Histograms;

/** histograms the log store records about itself. */
final class MetricsCounters {
    private MetricsCounters() {
    }

    /** compressed size in KB and compression ratio in percent. */
    static void recordLogSize(int compressedBytes, int rawBytes) {
        Histograms.create("Pulse.LogSize").addSample(compressedBytes / 1024);
        if (rawBytes > 0) {
            Histograms.createLinear100("Pulse.LogCompressionRatio").addSample(100 * compressedBytes / rawBytes);
        }
    }

    static void recordOversizedLog(int bytes) {
        Histograms.create("Pulse.OversizedLogSize").addSample(bytes / 1024);
    }

    static void recordDroppedLogs(int count) {
        Histograms.create("Pulse.LogsDropped").addSample(count);
    }

    /** 0: logs restored, 1: nothing stored. */
    static void recordRestoreResult(int result) {
        Histograms.createLinear("Pulse.LogRestoreResult", 2).addSample(result);
    }
}
