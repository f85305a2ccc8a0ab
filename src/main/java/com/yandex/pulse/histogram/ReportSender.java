package com.yandex.pulse.histogram;

/**
 * Takes the samples each histogram gathered since the last report and hands the non-empty,
 * consistent ones to the recorder. A snapshot with inconsistencies is dropped.
 */
public class ReportSender {
    private final DeltaRecorder recorder;

    public ReportSender(DeltaRecorder recorder) {
        this.recorder = recorder;
    }

    void send(Histogram[] histograms) {
        for (Histogram histogram : histograms) {
            HistogramSamples samples = histogram.snapshot();
            if (histogram.getInconsistencies(samples) != 0) {
                continue;
            }
            if (samples.getCount() > 0) {
                recorder.recordDelta(histogram, samples);
            }
        }
    }
}
