package com.yandex.pulse;

import java.util.Map;

/**
 * What ProcessCpuMonitor samples: the processes to watch (process name to histogram base name) and
 * the sampling intervals while the app is in the foreground and in the background.
 */
public class ProcessCpuMonitoringParams {
    public final Map<String, String> processToHistogramBaseName;
    public final long foregroundIntervalMilliseconds;
    public final long backgroundIntervalMilliseconds;

    public ProcessCpuMonitoringParams(Map<String, String> processToHistogramBaseName,
                                      long foregroundIntervalMilliseconds,
                                      long backgroundIntervalMilliseconds) {
        this.processToHistogramBaseName = processToHistogramBaseName;
        this.foregroundIntervalMilliseconds = foregroundIntervalMilliseconds;
        this.backgroundIntervalMilliseconds = backgroundIntervalMilliseconds;
    }
}
