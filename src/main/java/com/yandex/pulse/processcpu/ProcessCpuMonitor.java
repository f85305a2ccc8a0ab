/*
 * Samples CPU, thread count and private memory of the processes named in params and records them
 * in histograms. A repeating timer, started 2000 ms after each (re)start and running at the
 * foreground or background interval, launches a ProcessScanner on the executor. The scan's
 * completion callback stores the found PIDs and stats for the next round and records CPU as a
 * delta against the previous scan. A foreground/background switch, or a charging change that lasts
 * a minute, discards the previous sample and restarts the timer, so each CPU delta covers a single
 * state.
 */
package com.yandex.pulse.processcpu;

import android.content.Context;
import android.os.Message;
import android.text.format.DateUtils;

import androidx.collection.ArraySet;

import com.yandex.pulse.ProcessCpuMonitoringParams;
import com.yandex.pulse.metrics.MessageHandler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class ProcessCpuMonitor implements RepeatingTimer.TimerListener, ProcessScanner.ScanListener {
    private final Context context;
    private final RepeatingTimer timer;
    private final CpuUsageRecorder cpuRecorder;
    private final ThreadCountRecorder threadRecorder;
    private final ProcessMemoryRecorder memoryRecorder;
    private final Executor executor;
    private final ProcessCpuMonitoringParams params;
    private final MessageHandler.MessageCallback handlerCallback = this::handleMessage;
    private final MessageHandler handler;

    /**
     * Names not yet matched to a PID; each completed scan returns its updated set, which replaces
     * this one.
     */
    private Set<String> processNames = new ArraySet<>();
    /**
     * PIDs found by earlier scans are carried into the next scan, which re-resolves only names
     * whose process has exited or changed.
     */
    private Map<String, Integer> pidMap = Collections.emptyMap();
    private Map<String, PreviewCacheLimits> previousStats = Collections.emptyMap();

    private boolean foreground = true;
    private boolean charging;

    private PowerStateChangeDetector powerDetector;

    private ProcessScanner scanner;
    /**
     * Uptime of the last completed scan. -1 means there is no baseline, which suppresses CPU
     * recording for the next scan.
     */
    private long lastSampleTime = -1;

    public ProcessCpuMonitor(
            Context context,
            Executor executor,
            ProcessCpuMonitoringParams params) {
        this.handler = new MessageHandler(handlerCallback);
        this.context = context;
        this.timer = new RepeatingTimer(this);
        this.cpuRecorder = new CpuUsageRecorder();
        this.threadRecorder = new ThreadCountRecorder();
        this.memoryRecorder = new ProcessMemoryRecorder();
        this.executor = executor;
        this.params = params;
        this.powerDetector = new PowerStateChangeDetector(this.context, this::scheduleScan, true);

        loadProcessNames();
    }

    /**
     * Runs a minute after the last power report, with arg1 carrying the power state. Only a real
     * change in charging resets sampling, so a charger plugged in and out within that minute has
     * no effect.
     */
    private void handleMessage(Message msg) {
        if (msg.what == 0) {
            // 2 -- устройство заряжается
            boolean isCharging = msg.arg1 == 2;
            if (charging != isCharging) {
                charging = isCharging;
                resetSampling();
                scheduleSample();
            }
        }
    }

    private void recordCpuUsage(String processName,
                                long prevTicks,
                                long currTicks,
                                long timeMillis) {
        long usedJiffies = currTicks - prevTicks;
        long timeDelta = timeMillis - lastSampleTime;
        long desiredIntervalMillis = foreground
                ? DateUtils.MINUTE_IN_MILLIS
                : DateUtils.HOUR_IN_MILLIS;

        String baseName = params.processToHistogramBaseName.get(processName);
        String applicationState = foreground ? "Foreground" : "Background";
        // For a background sample while charging, the name becomes baseName +
        // ".Background.Charging".
        String name = String.format("%s.%s", baseName, applicationState);
        if (charging) {
            name = String.format("%s.%s", name, "Charging");
        }

        cpuRecorder.recordCpuPercent(
                name, usedJiffies, timeDelta, desiredIntervalMillis);
    }

    private void loadProcessNames() {
        for (String processName : params.processToHistogramBaseName.keySet()) {
            processNames.add(processName);
        }
    }

    private void scheduleSample() {
        long intervalMillis = foreground ?
                params.foregroundIntervalMilliseconds : params.backgroundIntervalMilliseconds;
        timer.start(2000, intervalMillis);
    }

    /**
     * Cancelling the running scan keeps its result from becoming a baseline taken under the old
     * state; pidMap and processNames are kept.
     */
    private void resetSampling() {
        cancelScanner();
        lastSampleTime = -1;
        previousStats = Collections.emptyMap();
    }

    private void cancelScanner() {
        if (scanner != null) {
            scanner.cancel();
            scanner = null;
        }
    }

    ProcessScanner createScanner(final Set<String> processNames,
                                 final Map<String, Integer> pidMap) {
        return new ProcessScanner(context, this, processNames, pidMap);
    }

    @Override
    public void onTick() {
        // Only one scan is outstanding at a time: a scan still running from the previous tick is
        // cancelled and its result ignored.
        cancelScanner();

        scanner = createScanner(processNames, pidMap);
        scanner.start(executor);
    }

    void scheduleScan(int powerState, int plugType) {
        // Всегда ждем изменения состояния в течение минуты,
        // чтобы отфильтровать быстрые переключения.
        handler.removeMessages(0);
        // Only the latest report survives, because pending ones are removed above, so a state must
        // hold for 60000 ms before handleMessage sees it. plugType goes into arg2 and is not read.
        Message msg = handler.obtainMessage(0, powerState, plugType);
        long delayMillis = 60000;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void onScanComplete(Set<String> processNames,
                               Map<String, Integer> pidMap,
                               Map<String, PreviewCacheLimits> statsMap,
                               long timeMillis) {
        scanner = null;
        this.processNames = processNames;
        this.pidMap = pidMap;

        // No CPU is recorded on the first scan after a reset, nor for a process that has no
        // previous sample or lacks a valid tick count in either scan. Thread and memory values
        // need no baseline.
        if (lastSampleTime != -1) {
            for (Map.Entry<String, PreviewCacheLimits> entry : statsMap.entrySet()) {
                String name = entry.getKey();
                PreviewCacheLimits prevStats = previousStats.get(name);
                if (prevStats == null) {
                    continue;
                }
                if (prevStats.cpuTicks == -1) {
                    continue;
                }
                if (entry.getValue().cpuTicks == -1) {
                    continue;
                }
                recordCpuUsage(name, prevStats.cpuTicks, entry.getValue().cpuTicks, timeMillis);
            }
        }

        for (Map.Entry<String, PreviewCacheLimits> entry : statsMap.entrySet()) {
            if (entry.getValue().threadCount != -1) {
                String baseName = params.processToHistogramBaseName.get(entry.getKey());
                threadRecorder.recordThreadCount(baseName, entry.getValue().threadCount);
            }
            if (entry.getValue().privateMemoryBytes != Long.MIN_VALUE) {
                String baseName = params.processToHistogramBaseName.get(entry.getKey());
                memoryRecorder.recordPrivateMemory(baseName, entry.getValue().privateMemoryBytes);
            }
        }

        previousStats = statsMap;
        lastSampleTime = timeMillis;
    }

    /**
     * Reads the charging state directly after registering, because the detector was built not to
     * report the initial state.
     */
    public void start() {
        powerDetector.register();
        charging = powerDetector.getPowerState() == 2;
        scheduleSample();
    }

    public void onBackground() {
        if (!foreground) {
            return;
        }
        foreground = false;
        resetSampling();
        scheduleSample();
    }

    public void onForeground() {
        if (foreground) {
            return;
        }
        foreground = true;
        resetSampling();
        scheduleSample();
    }
}
