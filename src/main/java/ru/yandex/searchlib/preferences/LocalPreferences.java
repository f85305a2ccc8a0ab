/*
 * Holds library-wide settings in the private "searchlib_settings" SharedPreferences file of the
 * application context: prefs version, uuid, install time and type, per-package clids, splash
 * counters, startup version and notification-sync timestamps. It also builds the
 * InformersDataPreferences over that same file, so the two classes write to one store. Each setter
 * applies its own edit. LocalPreferencesHelper.getMigratedPreferences copies older data into an
 * instance of this class before returning it.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import ru.yandex.common.clid.ClidUtils;
import ru.yandex.common.clid.InstallTimeCache;
import ru.yandex.searchlib.SearchLibInternalCommon;

public class LocalPreferences {

    private static final String PREF_INSTALL_TYPE = "key_install_type";

    private final Context context;
    private final SharedPreferences preferences;
    private final InformersDataPreferences informersDataPreferences;

    private final InformersDataSetterFactory setterFactory;

    public LocalPreferences(final Context context, final InformersDataSetterFactory setterFactory) {
        // Keeps the application context, so the instance does not hold on to whatever context was
        // passed in.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("searchlib_settings", Context.MODE_PRIVATE);
        informersDataPreferences = new InformersDataPreferences(preferences);
        this.setterFactory = setterFactory;
    }

    private static String metricaClidKey(final String packageName, final String type) {
        // E.g. ("com.example.app", "x") gives "metrica_clid_com.example.app_x"; clearMetricaClid
        // depends on every such key sharing the "metrica_clid_" prefix.
        return "metrica_clid_" + packageName + "_" + type;
    }

    private void putInt(final String key, final int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setPrefsVersion(final int version) {
        preferences.edit().putInt("key_prefs_version", version).apply();
    }

    public void setNextDailyReportTime(final long timestamp) {
        // Stores the given time plus one day, e.g. 1000 is stored as 1000 + 86400000 = 86401000,
        // and getNextDailyReportTime returns the stored value unchanged.
        preferences.edit().putLong("key_next_daily_report_time", timestamp + TimeUnit.DAYS.toMillis(1)).apply();
    }

    public void setUuid(final String value) {
        preferences.edit().putString("key_uuid", value).apply();
    }

    public void setMetricaClid(final String packageName, final String type, final String clid) {
        preferences.edit().putString(metricaClidKey(packageName, type), clid).apply();
    }

    public void setWidgetInstallAvailabilityReported(final String packageName, final boolean reported) {
        // String.valueOf turns a null package name into "null", so the key becomes the prefix
        // followed by "null" instead of throwing.
        final String key = "key_widget_install_availability_reported_prefix".concat(String.valueOf(packageName));
        preferences.edit().putBoolean(key, reported).apply();
    }

    public void initInstallTime(final InstallTimeCache cache) {
        // Runs at most once per store: once the key exists, including after setInstallTime, later
        // calls return without writing.
        if (preferences.contains("key_install_time")) {
            return; // install time is initialized
        }

        long installTime = ClidUtils.getInstallTime(context.getPackageManager(), context.getPackageName(), cache);
        // When the lookup yields Long.MAX_VALUE, the current time is stored instead, so
        // getInstallTime returns its Long.MAX_VALUE default only before this method has written a
        // value.
        if (installTime == Long.MAX_VALUE) { // fallback
            installTime = System.currentTimeMillis();
        }

        preferences.edit().putLong("key_install_time", installTime).apply();
    }

    public void setHasIncompatibleApps(final boolean hasIncompatibleApps) {
        preferences.edit().putBoolean("has_incompatible_apps", hasIncompatibleApps).apply();
    }

    public boolean isFirstLaunch() {
        // True until saveStartupVersion has stored a version.
        return !preferences.contains("startup_version");
    }

    public boolean shouldShowSplashScreen(final int maxSplashScreenCount, final boolean useMainActivityScreenCount) {
        final String key = useMainActivityScreenCount
                ? "key_show_splash_screen_count"
                : "key_widget_splash_count";
        // The counter starts at 1 and is incremented on every call, whatever the result; with max
        // 3, successive calls see 1, 2, 3 and return false, false, true, and every later call
        // returns true.
        final int splashScreenCount = preferences.getInt(key, 1);
        putInt(key, splashScreenCount + 1);
        return splashScreenCount >= maxSplashScreenCount;
    }

    public void saveStartupVersion() {
        preferences.edit().putString("startup_version", SearchLibInternalCommon.getVersion()).apply();
    }

    public void setSplashScreenCount(final int value) {
        putInt("key_show_splash_screen_count", value);
    }

    /**
     * Remembers when the notification preferences were last cleared.
     */
    public void markNotificationPreferencesCleared() {
        preferences.edit().putLong("key_notification_preferences_cleared_time", System.currentTimeMillis()).apply();
    }

    /**
     * @return time since the notification preferences were last cleared (since the epoch when
     * they never were)
     */
    public long getTimeSinceNotificationPreferencesCleared() {
        return System.currentTimeMillis() - preferences.getLong("key_notification_preferences_cleared_time", 0L);
    }

    public void setInstallTime(final long value) {
        preferences.edit().putLong("key_install_time", value).apply();
    }

    public void setFirstTimeNotificationSync(final boolean flag) {
        preferences.edit().putBoolean("key_first_time_notification_preferences_sync", flag).apply();
    }

    public boolean isWidgetInstallAvailabilityReported(final String packageName) {
        final String key = "key_widget_install_availability_reported_prefix".concat(String.valueOf(packageName));
        return preferences.getBoolean(key, false);
    }

    public long getNextDailyReportTime() {
        return preferences.getLong("key_next_daily_report_time", 0);
    }

    public void setMainActivityHistoryMigrated(final boolean value) {
        preferences.edit().putBoolean("key_main_activity_history_migrated", value).apply();
    }

    public boolean isStartupVersionChanged() {
        // True when no version was ever saved (null) as well as when the saved one differs from
        // the running one.
        return !SearchLibInternalCommon.getVersion().equals(preferences.getString("startup_version", null));
    }

    public int getPrefsVersion() {
        return preferences.getInt("key_prefs_version", 0);
    }

    public long getInstallTime() {
        return preferences.getLong("key_install_time", Long.MAX_VALUE);
    }

    public String getUuid() {
        return preferences.getString("key_uuid", null);
    }

    public void clearMetricaClid() {
        final SharedPreferences.Editor editor = preferences.edit();

        // Collects all matching removals on one editor and applies them together; the map from
        // getAll is only read.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("metrica_clid_")) {
                editor.remove(key);
            }
        }

        editor.apply();
    }

    public boolean hasIncompatibleApps() {
        return preferences.getBoolean("has_incompatible_apps", false);
    }

    public InformersDataPreferences getInformersDataPreferences() {
        return informersDataPreferences;
    }

    public String getInstallType() {
        return preferences.getString(PREF_INSTALL_TYPE, null);
    }

    public boolean isOptedOut() {
        // Only the exact install type "optout" counts; a missing install type gives false.
        return "optout".equals(getInstallType());
    }

    public boolean isFirstTimeNotificationSync() {
        // Defaults to true, so the sync counts as pending until
        // setFirstTimeNotificationSync(false) is stored.
        return preferences.getBoolean("key_first_time_notification_preferences_sync", true);
    }

    public boolean isMainActivityHistoryMigrated() {
        return preferences.getBoolean("key_main_activity_history_migrated", false);
    }

    public void updateNotificationPreferencesTime() {
        preferences.edit().putLong("key_last_notification_preferences_update_time",
                System.currentTimeMillis()).apply();
    }

    public long getTimeSinceNotificationPreferencesUpdate() {
        final long lastUpdateTime = preferences.getLong("key_last_notification_preferences_update_time", 0);
        // Returns 0 when no update time was ever stored, whereas
        // getTimeSinceNotificationPreferencesCleared returns the full time since the epoch in that
        // case.
        return lastUpdateTime != 0 ? System.currentTimeMillis() - lastUpdateTime : 0;
    }
}
