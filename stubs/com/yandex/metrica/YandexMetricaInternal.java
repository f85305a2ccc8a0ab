/*
 * Stand-in for com.yandex.metrica.YandexMetricaInternal of the maker's analytics SDK (not served).
 * Written from its callers (ru.yandex.blackwolf.stats.MetricaStatsReporter, AppInfo, com.yandex.pass
 * account/PassportInitializer, api/impl/PassportApiImpl): initialization, reporters by key, and the
 * install's identifiers. Nothing is sent; the identifiers are random ids made once and kept on the device.
 * A config with a PulseConfig starts the performance metrics (com.yandex.pulse) for the process, as the
 * library does: its CPU, threads and memory, the app's process count and the uid's traffic go to the
 * process's histograms (their upload is not in the source).
 */
package com.yandex.metrica;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Process;
import android.text.format.DateUtils;

import com.yandex.pulse.ProcessCpuMonitoringParams;
import com.yandex.pulse.processcpu.ProcessCpuMonitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class YandexMetricaInternal {

    private static final IReporterInternal REPORTER = new IReporterInternal() {
        @Override
        public void reportEvent(String eventName) {
        }

        @Override
        public void reportEvent(String eventName, String jsonValue) {
        }

        @Override
        public void reportEvent(String eventName, Map<String, Object> attributes) {
        }

        @Override
        public void reportStatboxEvent(String eventName, String jsonValue) {
        }

        @Override
        public void reportError(String message, Throwable error) {
        }

        @Override
        public void reportUnhandledException(Throwable exception) {
        }

        @Override
        public void setUserInfo(UserInfo userInfo) {
        }
    };

    /** The application whose process the performance metrics sample, and their monitor (one a process). */
    private static Context pulseContext;
    private static ProcessCpuMonitor pulse;

    private YandexMetricaInternal() {
    }

    public static void initialize(Context context, YandexMetricaInternalConfig config) {
        if (config.pulseConfig != null && pulseContext != context.getApplicationContext()) {
            pulseContext = context.getApplicationContext();
            pulse = new ProcessCpuMonitor(pulseContext, AsyncTask.THREAD_POOL_EXECUTOR, new ProcessCpuMonitoringParams(
                    Collections.singletonMap(processName(pulseContext), "Application"),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS));
            pulse.start();
        }
    }

    /** This process's name as the system lists it (the name its /proc command line carries). */
    private static String processName(Context context) {
        for (ActivityManager.RunningAppProcessInfo process
                : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return process.processName;
            }
        }
        return context.getPackageName();
    }

    public static IReporterInternal getReporter(Context context, String apiKey) {
        return REPORTER;
    }

    public static void putAppEnvironmentValue(String key, String value) {
    }

    public static void requestStartupIdentifiers(Context context, IIdentifierCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("analytics_identifiers", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        String uuid = prefs.getString("uuid", null);
        if (deviceId == null || uuid == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).putString("uuid", uuid).apply();
        }
        Map<String, String> identifiers = new HashMap<>();
        identifiers.put("yandex_mobile_metrica_device_id", deviceId);
        identifiers.put("yandex_mobile_metrica_uuid", uuid);
        callback.onReceive(identifiers);
    }
}
