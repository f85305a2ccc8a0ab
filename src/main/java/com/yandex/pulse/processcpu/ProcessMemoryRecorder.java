/*
 * Records private memory, converted to whole megabytes, in a histogram named baseName +
 * ".PrivateMemoryFootprint". Each histogram is created on first use and cached under that full
 * name.
 */
package com.yandex.pulse.processcpu;

import androidx.collection.SimpleArrayMap;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

class ProcessMemoryRecorder {
    private final SimpleArrayMap<String, Histogram> histograms = new SimpleArrayMap<>();

    private Histogram getHistogram(String baseName) {
        Histogram result = histograms.get(baseName);
        if (result == null) {
            result = Histograms.createExponential(
                    baseName,
                    1,        // От 1 мегабайта
                    4000,     // До 4000 мегабайт
                    100);
            histograms.put(baseName, result);
        }
        return result;
    }

    void recordPrivateMemory(String baseName, long valueInBytes) {
        // Integer division truncates: 3670016 bytes, which is 3.5 MB, record as 3.
        int valueMB = (int) (valueInBytes / (1024 * 1024));
        String fullName = baseName + ".PrivateMemoryFootprint";
        getHistogram(fullName).addSample(valueMB);
    }
}
