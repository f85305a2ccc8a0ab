/*
 * Turns CPU tick deltas into milliseconds of CPU time per chosen interval and records them in
 * histograms keyed by name. Each histogram is created on first use and cached in the map for later
 * samples.
 */
package com.yandex.pulse.processcpu;

import androidx.collection.SimpleArrayMap;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;
import com.yandex.pulse.metrics.SysConf;

import java.util.concurrent.TimeUnit;

class CpuUsageRecorder {
    private final SimpleArrayMap<String, Histogram> histograms = new SimpleArrayMap<>();
    private final long clockTicksPerSecond;

    public CpuUsageRecorder() {
        clockTicksPerSecond = SysConf.getClockTicksPerSecond();
    }

    private Histogram getHistogram(String name) {
        Histogram result = histograms.get(name);
        if (result == null) {
            result = Histograms.createWithUnit(
                    name,
                    10,
                    500000,
                    TimeUnit.MILLISECONDS,
                    100);
            histograms.put(name, result);
        }
        return result;
    }

    void recordTicks(String name, long value) {
        getHistogram(name).addDuration(value, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts ticks to milliseconds with clockTicksPerSecond, then scales the result to the
     * interval. For example, with 100 ticks per second, 50 used ticks over 30000 ms and a 60000 ms
     * interval give 50*1000*60000/100/30000 = 1000 ms per minute. timeMillis is a divisor, so it
     * must be non-zero.
     */
    public void recordCpuPercent(String name,
                                 long usedJiffies,
                                 long timeMillis,
                                 long desiredIntervalMillis) {
        // Время CPU в миллисекундах, приведенное к желаемому интервалу
        long value = usedJiffies * 1000 * desiredIntervalMillis / clockTicksPerSecond / timeMillis;
        recordTicks(name, value);
    }
}
