/*
 * Upgrades LocalPreferences to prefs version 4 the first time getMigratedPreferences is called,
 * copying values from the older "clid" and "settings" stores and from the notification
 * preferences. The switch starts at the stored version and falls through every later case, so a
 * store at version 0 runs every step and one at version 3 runs only the last. A volatile flag
 * checked before and inside a lock makes the migration run at most once per helper, and callers
 * then get the same LocalPreferences instance. needsMigration records, at construction, whether
 * the version was 0 before migration raises it.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.regex.Pattern;

import ru.yandex.common.clid.CommonPreferences;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.compat.LocalPreferencesMigration;
import ru.yandex.searchlib.notification.NotificationPreferences;

public class LocalPreferencesHelper {

    private final Context context;

    private final LocalPreferences preferences;

    /**
     * Captured in the constructor because getMigratedPreferences writes version 4, after which
     * this can no longer be worked out from the store.
     */
    private final boolean needsMigration;

    /**
     * Volatile so the unlocked first check in getMigratedPreferences sees a value set by another
     * thread.
     */
    private volatile boolean migrated = false;

    public LocalPreferencesHelper(final Context context, final LocalPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        needsMigration = this.preferences.getPrefsVersion() == 0;
    }

    public boolean isMigrationNeeded() {
        // The left operand is evaluated first, so this call always triggers the migration; the
        // result is true only when no startup version has been saved and the version was 0 at
        // construction.
        return getMigratedPreferences().isFirstLaunch() && needsMigration;
    }

    public LocalPreferences getMigratedPreferences() {
        if (!migrated) {
            synchronized (this) {
                if (!migrated) {
                    // Set before the steps run, so if a step throws, later calls on this helper
                    // will not retry the migration.
                    migrated = true;
                    final LocalPreferencesMigration migration = new LocalPreferencesMigration(context);
                    final LocalPreferences prefs = preferences;
                    // Each case falls through to the next, so every step from the stored version
                    // up to case 3 runs in order.
                    switch (prefs.getPrefsVersion()) {
                        case 0: {
                            final SharedPreferences clidPreferences =
                                    migration.context.getSharedPreferences("clid", 0);
                            // The install time is copied only when the old "clid" store has it;
                            // otherwise the key stays unset and initInstallTime can fill it later.
                            if (clidPreferences.contains("time")) {
                                prefs.setInstallTime(clidPreferences.getLong("time", 0L));
                            }
                        }
                        // falls through
                        case 1: {
                            final SharedPreferences settingsPreferences =
                                    migration.context.getSharedPreferences("settings", 0);
                            if (settingsPreferences.contains("uuid")) {
                                final String uuid = settingsPreferences.getString("uuid", null);
                                // A null or empty old uuid is skipped, so it never overwrites a
                                // uuid that is already stored.
                                if (!TextUtils.isEmpty(uuid)) {
                                    prefs.setUuid(uuid);
                                }
                            }
                        }
                        // falls through
                        case 2:
                            // When this is skipped, the version still becomes 4 below, so the
                            // informer copy is not attempted on a later launch.
                            if (!SearchLibInternalCommon.shouldSkipInformersMigration()) {
                                final CommonPreferences notificationPreferences =
                                        NotificationPreferences.createPreferences(migration.context);
                                try {
                                    final InformersDataPreferences informersData = prefs.getInformersDataPreferences();
                                    // Matches digits, then at most one non-digit, then optional
                                    // digits; e.g. "12.50" gives group 1 "." and group 2 "50", and
                                    // "12" gives two empty groups.
                                    final Pattern ratePattern = Pattern.compile("\\d+(\\D?)(\\d*)");
                                    LocalPreferencesMigration.migrateFormattedRate(informersData, ratePattern,
                                            notificationPreferences, 0);
                                    LocalPreferencesMigration.migrateFormattedRate(informersData, ratePattern,
                                            notificationPreferences, 1);
                                    // A missing old key is read as false and written as such,
                                    // unlike isDataInvalid, which treats a missing key as true.
                                    informersData.setDataInvalid(
                                            notificationPreferences.getBoolean("yandex_bar_data_invalid", false));
                                    // Missing old values are read as -1 and stored as -1 rather
                                    // than left unset.
                                    informersData.setCurrentUpdateInterval(
                                            notificationPreferences.getLong("bar_current_update_interval", -1L));
                                    informersData.setScheduledUpdateTime(
                                            notificationPreferences.getLong("bar_scheduled_update_time", -1L));
                                    // A missing currency is read as null and putString(null)
                                    // removes the key of that slot.
                                    informersData.setRatesCurrency(notificationPreferences.getString(
                                            InformersDataPreferences.indexedKey("yandex_bar_rates_currency", 0),
                                            null), 0);
                                    informersData.setRatesCurrency(notificationPreferences.getString(
                                            InformersDataPreferences.indexedKey("yandex_bar_rates_currency", 1),
                                            null), 1);
                                    informersData.setRatesTrend(notificationPreferences.getString(
                                            InformersDataPreferences.indexedKey("yandex_bar_rates_trend", 0),
                                            null), 0);
                                    informersData.setRatesTrend(notificationPreferences.getString(
                                            InformersDataPreferences.indexedKey("yandex_bar_rates_trend", 1),
                                            null), 1);
                                    LocalPreferencesMigration.migrateNumericRate(informersData, notificationPreferences, 0);
                                    LocalPreferencesMigration.migrateNumericRate(informersData, notificationPreferences, 1);
                                    informersData.setTrafficColor(
                                            notificationPreferences.getString("yandex_bar_traffic_color", null));
                                    informersData.setTrafficDescription(
                                            notificationPreferences.getString("yandex_bar_traffic_description", null));
                                    informersData.setTrafficValue(
                                            notificationPreferences.getInt("yandex_bar_traffic_value", -1));
                                    informersData.setWeatherDescription(
                                            notificationPreferences.getString("yandex_bar_weather_description", null));
                                    informersData.setWeatherIconContentUri(notificationPreferences.getString(
                                            "yandex_bar_weather_icon_content_uri", null));
                                    // Copied only when the old key exists; a value at or below
                                    // -274 is passed on as null, which removes the key, e.g. -274
                                    // is dropped and -10 is stored.
                                    if (notificationPreferences.contains("yandex_bar_weather_value")) {
                                        // values at or below -274 are treated as missing
                                        final int weatherValue =
                                                notificationPreferences.getInt("yandex_bar_weather_value", -274);
                                        informersData.setWeatherValue(
                                                weatherValue > -274 ? Integer.valueOf(weatherValue) : null);
                                    }
                                } catch (ClassCastException e) {
                                    // A ClassCastException from any read in this block skips the
                                    // copies after it but is only logged, so execution goes on to
                                    // case 3.
                                    SearchLibInternalCommon.logException(e);
                                }
                            }
                            // falls through
                        case 3:
                            // Zeroes the last update time, so getLastUpdate returns null after
                            // migration.
                            prefs.getInformersDataPreferences().clearLastUpdate();
                            // Falls back to 1, the same starting value shouldShowSplashScreen
                            // uses.
                            prefs.setSplashScreenCount(NotificationPreferences.createPreferences(migration.context)
                                    .getInt("splash-screen-count", 1));
                            break;
                        // A version above 3 (or below 0) skips every step.
                        default:
                            break;
                    }
                    // Written after every path through the switch, so a helper constructed later
                    // sees version 4 and sets needsMigration to false.
                    prefs.setPrefsVersion(4);
                }
            }
        }

        return preferences;
    }
}
