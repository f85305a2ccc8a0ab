/*
 * Performs one scan on a background executor. It first resolves names still lacking a PID from the
 * running-process list, then checks that each known PID still belongs to its name and reads its
 * /proc stats. The result is posted to the handler, whose callback passes the unmatched names, the
 * PID map and the stats to the listener unless cancel was called. The input set and map are
 * copied, so the scan never changes the caller's collections.
 */
package com.yandex.pulse.processcpu;

import android.content.Context;
import android.os.Binder;
import android.os.Message;
import android.os.SystemClock;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;
import com.yandex.pulse.metrics.MessageHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

class ProcessScanner {
    public interface ScanListener {
        void onScanComplete(
                Set<String> processNames,
                Map<String, Integer> pidMap,
                Map<String, PreviewCacheLimits> statsMap,
                long timeMillis);
    }

    /**
     * The holder creates the histogram on the first reportProcessCount call, and all scanners
     * share it.
     */
    private static final class ProcessCountHolder {
        static final Histogram processCountHistogram =
                Histograms.createLinear("ApplicationProcessCount", 49);
    }

    private final Context context;
    private final ScanListener listener;

    private final Map<String, PreviewCacheLimits> statsMap;
    private final Map<String, Integer> pidMap;
    private final Set<String> remainingNames;

    private final MessageHandler.MessageCallback callback = this::handleMessage;
    private final MessageHandler handler;

    /**
     * Atomic because cancel and runScan can run on different threads.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    private long scanTime;

    public ProcessScanner(Context context,
                          ScanListener listener,
                          Set<String> processNames,
                          Map<String, Integer> pidMap) {
        this.handler = new MessageHandler(callback);
        this.context = context;
        this.listener = listener;

        this.remainingNames = new ArraySet<>(processNames);
        this.pidMap = new ArrayMap<>(pidMap.size());
        this.pidMap.putAll(pidMap);

        statsMap = new ArrayMap<>();
    }

    private void handleMessage(Message msg) {
        if (cancelled.get()) {
            return;
        }
        listener.onScanComplete(remainingNames, pidMap, statsMap, scanTime);
    }

    /**
     * Counts this app's processes: the one named exactly as the package and any named package +
     * ":" + suffix; other names are not counted.
     */
    private void reportProcessCount(Map<String, Integer> processes) {
        String packageName = context.getPackageName();
        String prefix = packageName + ":";

        int count = 0;
        for (Map.Entry<String, Integer> entry : processes.entrySet()) {
            String name = entry.getKey();
            if (name.equals(packageName) || name.startsWith(prefix)) {
                count++;
            }
        }
        ProcessCountHolder.processCountHistogram.addSample(count);
    }

    void runScan() {
        if (cancelled.get()) {
            return;
        }

        try {
            android.os.Process.setThreadPriority(
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            scanProcesses();
            Binder.flushPendingCommands();
        } finally {
            // Sent in finally, so the listener gets whatever was collected even if a read throws.
            // A scan cancelled before it starts posts nothing.
            handler.sendEmptyMessage(0);
        }
    }

    public void start(Executor executor) {
        executor.execute(this::runScan);
    }

    public void matchPids() {
        Map<String, Integer> processes = fetchRunningProcesses();
        reportProcessCount(processes);

        // The process count is reported even when all names already have PIDs.
        if (remainingNames.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Integer> entry : processes.entrySet()) {
            String name = entry.getKey();
            Integer pid = entry.getValue();
            if (remainingNames.contains(name)) {
                remainingNames.remove(name);
                pidMap.put(name, pid);
            }
        }
    }

    private void scanProcesses() {
        matchPids();
        collectStats();
    }

    Map<String, Integer> fetchRunningProcesses() {
        return RunningProcessLister.getRunningAppProcessMap(context);
    }

    long uptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public void cancel() {
        cancelled.set(true);
    }

    ProcReader createProcReader(int pid) {
        return new ProcReader(pid);
    }

    private void collectStats() {
        // The timestamp is taken before reading, and the same uptime drives both the traffic
        // sample and the CPU delta in the listener.
        scanTime = uptimeMillis();
        TrafficRecorder.sample(scanTime);

        Iterator<Map.Entry<String, Integer>> iter = pidMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String name = entry.getKey();

            // A name whose PID is gone, or now has another command line, goes back to
            // remainingNames and gets no stats this time; the next scan looks it up again.
            ProcReader reader = createProcReader(entry.getValue());

            // Процесс завершился или PID теперь принадлежит другому процессу
            if (!reader.exists() || !name.equals(reader.readCommandLine())) {
                remainingNames.add(name);
                iter.remove();
                continue;
            }

            PreviewCacheLimits stats = reader.readStats();
            statsMap.put(name, stats);
        }
    }
}
