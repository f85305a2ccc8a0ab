/*
 * Collects the platform, package name, manufacturer, model and, when the system has one, the
 * ANDROID_ID into a string map. getAnalyticsParamsFor builds on that map to add one entry named by
 * the caller.
 */
package com.yandex.pass.analytics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yandex.pass.account.AccountProperties;

import java.util.Map;

/**
 * The device and app facts every sign-in request carries for the server's analytics.
 */
public class AnalyticsHelper {

    @NonNull
    private final Context context;
    @NonNull
    private final AccountProperties properties;

    public AnalyticsHelper(@NonNull Context context, @NonNull AccountProperties properties) {
        this.context = context;
        this.properties = properties;
    }

    @Nullable
    public String getDeviceId() {
        // This can return null when the secure setting has no value, so callers must check, as
        // getAnalyticsParams does.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @NonNull
    public Map<String, String> getAnalyticsParams() {
        // A new map is built on every call, so a caller may add to it without changing what later
        // calls return.
        Map<String, String> params = new ArrayMap<>();
        params.put("app_platform", "android");
        params.put("app_id", context.getPackageName());
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        String deviceId = getDeviceId();
        if (deviceId != null) {
            params.put("deviceid", deviceId);
        }
        return params;
    }

    /**
     * The common params plus one more, when both its name and value are given.
     */
    @NonNull
    public Map<String, String> getAnalyticsParamsFor(@Nullable String type, @Nullable String value) {
        Map<String, String> params = getAnalyticsParams();
        // If either part is null, nothing is added. A name already present is overwritten, so type
        // "model" with value "x" replaces Build.MODEL.
        if (type != null && value != null) {
            params.put(type, value);
        }
        return params;
    }
}
