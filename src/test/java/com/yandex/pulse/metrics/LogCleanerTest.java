/*
 * Checks that LogCleaner stores pause and resume counts in a file-backed PrefStore and that flush
 * moves them into the "AppResumeStatus" histogram. Each record call saves the settings at once;
 * flush reports the counts as buckets 0 and 1 and sets both stored counters back to zero.
 */
package com.yandex.pulse.metrics;

import static org.junit.Assert.assertEquals;

import com.yandex.pulse.histogram.HistogramRegistry;
import com.yandex.pulse.histogram.ReportSender;
import com.yandex.pulse.histogram.SampleIterator;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogCleanerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Maps each bucket of the "AppResumeStatus" samples to its count during one collection pass.
     */
    private static Map<Integer, Integer> collectResumeStatus() {
        Map<Integer, Integer> counts = new HashMap<>();
        HistogramRegistry.collectHistograms(new ReportSender((histogram, samples) -> {
            if (histogram.getName().equals("AppResumeStatus")) {
                for (SampleIterator it = samples.iterator(); !it.isDone(); it.advance()) {
                    counts.put(it.getBucket(), it.getCount());
                }
            }
        }));
        return counts;
    }

    @Test
    public void flushMovesPausesAndResumesIntoTheHistogramAndResetsTheStoredCounters() {
        // Runnable::run makes the store write on the calling thread, so the saved file is up to
        // date as soon as each call returns.
        PrefStore store = new PrefStore(dir.getRoot(), Runnable::run);
        LogCleaner cleaner = new LogCleaner(store);
        // ignoreNextPause makes the first of the three pauses uncounted. That leaves count at 2
        // pauses and limit at 1 resume, as read back below.
        cleaner.ignoreNextPause();
        cleaner.recordPause();
        cleaner.recordPause();
        cleaner.recordPause();
        cleaner.recordResume();

        // Counters are saved on each change, so a fresh store reads them back.
        ReportProtos.ReportSettings saved = new PrefStore(dir.getRoot(), Runnable::run).getData().settings;
        assertEquals(2, saved.count.intValue());
        assertEquals(1, saved.limit.intValue());

        cleaner.flush();
        Map<Integer, Integer> counts = collectResumeStatus();
        // Bucket 0 gets the 2 stored pauses and bucket 1 the 1 resume.
        assertEquals(Integer.valueOf(2), counts.get(0));
        assertEquals(Integer.valueOf(1), counts.get(1));
        assertEquals(0, store.getData().settings.count.intValue());
        assertEquals(0, store.getData().settings.limit.intValue());
    }
}
