/*
 * Counts pauses and resumes in the persisted report settings, saving after each change; flush
 * moves the pending totals into a linear histogram as sample 0 for pauses and 1 for resumes, then
 * zeroes the counters. ignoreNextPause turns only the next recordPause into a no-op.
 */
package com.yandex.pulse.metrics;

class LogCleaner {
    private final PrefStore owner;
    private boolean skipNextPause;
    private com.yandex.pulse.histogram.Histogram histogram;

    LogCleaner(PrefStore owner) {
        this.owner = owner;
    }

    private static int nullToZero(Integer integer) {
        return (integer == null ? 0 : integer.intValue());
    }

    /**
     * Creates the settings object on first use so the counters can be read and written without a
     * null check.
     */
    private ReportProtos.ReportSettings getCounters() {
        if (owner.getData().settings == null) {
            owner.getData().settings = new ReportProtos.ReportSettings();
        }
        return owner.getData().settings;
    }

    private com.yandex.pulse.histogram.Histogram getHistogram() {
        if (histogram == null) {
            histogram = com.yandex.pulse.histogram.Histograms.createLinear("AppResumeStatus", 2);
        }
        return histogram;
    }

    void ignoreNextPause() {
        skipNextPause = true;
    }

    void recordPause() {
        if (skipNextPause) {
            skipNextPause = false;
            return;
        }

        getCounters().count = nullToZero(getCounters().count) + 1;
        owner.save();
    }

    void recordResume() {
        // Resumes are tallied in the settings limit field and pauses in count; a null field counts
        // from 0.
        getCounters().limit = nullToZero(getCounters().limit) + 1;
        owner.save();
    }

    void flush() {
        boolean save = false;

        int pauses = nullToZero(getCounters().count);
        if (pauses != 0) {
            getHistogram().addSamples(0, pauses);
            getCounters().count = 0;
            save = true;
        }

        int resumes = nullToZero(getCounters().limit);
        if (resumes != 0) {
            getHistogram().addSamples(1, resumes);
            getCounters().limit = 0;
            save = true;
        }

        if (save) {
            owner.save();
        }
    }
}
