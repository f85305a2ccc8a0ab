/*
 * Records a process's thread count in a histogram named baseName + ".ThreadCount", created on
 * first use and cached under that full name. The value is taken as given, so callers skip the -1
 * sentinel.
 */
package com.yandex.pulse.processcpu;

import androidx.collection.SimpleArrayMap;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

class ThreadCountRecorder {
    private final SimpleArrayMap<String, Histogram> histograms = new SimpleArrayMap<>();

    private Histogram getHistogram(String baseName) {
        Histogram result = histograms.get(baseName);
        if (result == null) {
            result = Histograms.createExponential(
                    baseName,
                    1,        // Минимум 1 тред
                    300,      // Максимум 300 тредов
                    50);
            histograms.put(baseName, result);
        }
        return result;
    }

    void recordThreadCount(String baseName, int threadCount) {
        String fullName = baseName + ".ThreadCount";
        getHistogram(fullName).addSample(threadCount);
    }
}
