/*
 * Checks histogram creation and reporting through the global HistogramRegistry. Histograms are
 * created or looked up by name through Histograms. A collection pass sends each histogram's new
 * samples to a ReportSender callback, so each test filters by its own unique name. Creating an
 * existing name again returns the same histogram only if the bucket layout matches.
 */
package com.yandex.pulse.histogram;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HistogramsTest {

    /**
     * Runs one collection pass over every registered histogram and keeps the samples reported for
     * this name. An empty list means nothing new was reported for it.
     */
    private static List<HistogramSamples> collect(String name) {
        List<HistogramSamples> reported = new ArrayList<>();
        HistogramRegistry.collectHistograms(new ReportSender((histogram, samples) -> {
            if (histogram.getName().equals(name)) {
                reported.add(samples);
            }
        }));
        return reported;
    }

    @Test
    public void reportsOnlySamplesAddedSinceTheLastReport() {
        Histogram histogram = Histograms.createLinear("test.linear.report", 10);
        // Three samples, 3 + 3 + 20, give a count of 3 and a sum of 26.
        histogram.addSample(3);
        histogram.addSample(3);
        histogram.addSample(20);

        List<HistogramSamples> first = collect("test.linear.report");
        assertEquals(1, first.size());
        assertEquals(3, first.get(0).getCount());
        assertEquals(26, first.get(0).getSum());
        assertEquals(3, first.get(0).getBucketTotal());

        // An immediate second pass reports nothing, because the first pass already took these
        // samples.
        assertEquals(0, collect("test.linear.report").size());

        histogram.addSample(5);
        assertEquals(1, collect("test.linear.report").get(0).getCount());
    }

    @Test
    public void exponentialBoundariesGrowByTheLogRatioAndEndAtMaxInt() {
        BucketedHistogram histogram =
                (BucketedHistogram) Histograms.createExponential("test.exp.bounds", 1, 1000, 5);

        assertEquals(0, histogram.getBucketCount(0));
        assertEquals(1, histogram.getBucketCount(1));
        assertEquals(10, histogram.getBucketCount(2));
        assertEquals(1000, histogram.getMaximum());
        assertEquals(Integer.MAX_VALUE, histogram.getBucketCount(5));
        assertEquals(histogram, Histograms.createExponential("test.exp.bounds", 1, 1000, 5));
    }

    @Test(expected = IllegalStateException.class)
    public void sameNameWithOtherBucketsIsRejected() {
        Histograms.createExponential("test.exp.mismatch", 1, 1000, 5);
        // Same name, but maximum 500 instead of 1000, so the second creation throws
        // IllegalStateException.
        Histograms.createExponential("test.exp.mismatch", 1, 500, 5);
    }
}
