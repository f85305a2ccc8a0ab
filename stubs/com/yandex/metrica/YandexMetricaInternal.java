/*
 * Stand-in for com.yandex.metrica.YandexMetricaInternal of the maker's analytics SDK (not served).
 * Written from its callers (ru.yandex.blackwolf.stats.MetricaStatsReporter, AppInfo, com.yandex.pass
 * account/PassportInitializer, api/impl/PassportApiImpl): initialization, reporters by key, and the
 * install's identifiers. Nothing is recorded or sent; the identifiers are random ids made once and kept
 * on the device.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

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

    private YandexMetricaInternal() {
    }

    public static void initialize(Context context, YandexMetricaInternalConfig config) {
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
