/*
 * Receives a histogram together with a sample set to record for it.
 */
package com.yandex.pulse.histogram;

public interface DeltaRecorder {
    void recordDelta(Histogram histogram, HistogramSamples histogramSamples);
}
