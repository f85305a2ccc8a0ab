/*
 * Records the app's received and transmitted bytes per minute from the TrafficStats counters for
 * its uid. All state is static and shared: the first call stores only a baseline, and later calls
 * record a rate once at least 59000 ms have passed.
 */
package com.yandex.pulse.processcpu;

import android.net.TrafficStats;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

class TrafficRecorder {
    static int uid;
    static long lastSampleTime;
    static long lastRxBytes;
    static long lastTxBytes;
    static Histogram rxHistogram;
    static Histogram txHistogram;

    static {
        rxHistogram = Histograms.createExponential(
                "ApplicationReceivedBytes",
                0,
                10 * 1024 * 1024,
                99);
        txHistogram = Histograms.createExponential(
                "ApplicationTransmittedBytes",
                0,
                10 * 1024 * 1024,
                99);
        uid = android.os.Process.myUid();
    }

    static void sample(long currentTime) {
        // TrafficStats returns -1 when per-uid counters are unsupported, so a -1 baseline stops
        // all later sampling for the life of the process.
        if (lastRxBytes == -1 || lastTxBytes == -1) {
            // Не удается получить измерения трафика на данном устройстве.
            return;
        }
        // Zero marks that there is no baseline yet, which relies on currentTime being a positive
        // uptime.
        if (lastSampleTime == 0) {
            lastRxBytes = TrafficStats.getUidRxBytes(uid);
            lastTxBytes = TrafficStats.getUidTxBytes(uid);
            lastSampleTime = currentTime;
        } else {
            long dt = currentTime - lastSampleTime;
            if (dt < 59000) {
                return;
            }
            long rxBytes = TrafficStats.getUidRxBytes(uid);
            long txBytes = TrafficStats.getUidTxBytes(uid);
            // Scales the delta to one minute: 2097152 bytes over 120000 ms give
            // 2097152*60000/120000 = 1048576 bytes per minute.
            long rxSpeed = (rxBytes - lastRxBytes) * 60000 / dt; // Байт/мин
            long txSpeed = (txBytes - lastTxBytes) * 60000 / dt;
            rxHistogram.addSample((int) rxSpeed);
            txHistogram.addSample((int) txSpeed);
            lastRxBytes = rxBytes;
            lastTxBytes = txBytes;
            lastSampleTime = currentTime;
        }
    }
}
