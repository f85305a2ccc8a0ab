/*
 * Stores informer data (traffic, currency rates, weather) and update timestamps in a
 * SharedPreferences instance that LocalPreferences passes in, so both classes share one store. The
 * static setters only write into a caller-supplied Editor, so a caller can batch several values
 * and apply them once. The deprecated instance setters wrap each static setter in its own
 * edit-and-apply. Rate values live in numbered slots whose keys come from indexedKey. The Long
 * timestamp getters report a stored zero or missing value as null, so 0 means "not set".
 */
package ru.yandex.searchlib.preferences;

import android.content.SharedPreferences;

public class InformersDataPreferences {

    /**
     * Same SharedPreferences object as LocalPreferences' "searchlib_settings" store, so keys here
     * must not collide with the keys used there.
     */
    private final SharedPreferences preferences;

    InformersDataPreferences(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Writes the values applied so far to disk before returning.
     */
    public void save() {
        // The editor holds no new values; commit is used instead of apply so the call is
        // synchronous, and its boolean result is discarded.
        preferences.edit().commit();
    }

    static void setTrafficValue(final SharedPreferences.Editor editor, final int value) {
        editor.putInt("yandex_bar_traffic_value", value);
    }

    static void setRates(final SharedPreferences.Editor editor, final Float numericValue, final String formattedValue,
                         final int rateNumber) {
        // A null numericValue removes both the numeric and the format key of that slot, so the
        // pair is written and dropped together and formattedValue is ignored; for slot 1 the keys
        // are "yandex_bar_rates_numeric_value - 1" and "yandex_bar_rates_value_format - 1".
        if (numericValue != null) {
            editor.putFloat(indexedKey("yandex_bar_rates_numeric_value", rateNumber), numericValue)
                    .putString(indexedKey("yandex_bar_rates_value_format", rateNumber), formattedValue);
        } else {
            editor.remove(indexedKey("yandex_bar_rates_numeric_value", rateNumber))
                    .remove(indexedKey("yandex_bar_rates_value_format", rateNumber));
        }
    }

    static void setWeatherValue(final SharedPreferences.Editor editor, final Integer value) {
        // A null value removes the key, so readers see it as missing rather than as a sentinel
        // number.
        if (value != null) {
            editor.putInt("yandex_bar_weather_value", value);
        } else {
            editor.remove("yandex_bar_weather_value");
        }
    }

    static void setTrafficColor(final SharedPreferences.Editor editor, final String value) {
        editor.putString("yandex_bar_traffic_color", value);
    }

    static void setRatesCurrency(final SharedPreferences.Editor editor, final String value, final int rateNumber) {
        editor.putString(indexedKey("yandex_bar_rates_currency", rateNumber), value);
    }

    static void setTrafficDescription(final SharedPreferences.Editor editor, final String trafficDescription) {
        editor.putString("yandex_bar_traffic_description", trafficDescription);
    }

    static void setRatesTrend(final SharedPreferences.Editor editor, final String value, final int rateNumber) {
        editor.putString(indexedKey("yandex_bar_rates_trend", rateNumber), value);
    }

    /**
     * Joins prefix and index with " - ", e.g. ("yandex_bar_rates_trend", 0) gives
     * "yandex_bar_rates_trend - 0"; it is public because LocalPreferencesHelper builds the same
     * key names to read old notification preferences.
     */
    public static String indexedKey(final String keyPrefix, final int index) {
        return keyPrefix + " - " + index;
    }

    static void setWeatherDescription(final SharedPreferences.Editor editor, final String weatherDescription) {
        editor.putString("yandex_bar_weather_description", weatherDescription);
    }

    static void setWeatherIconContentUri(final SharedPreferences.Editor editor,
                                                 final String weatherIconContentUri) {
        editor.putString("yandex_bar_weather_icon_content_uri", weatherIconContentUri);
    }

    /**
     * Each private timestamp setter opens and applies its own edit, so paired calls such as
     * setUpdateDelayed are two separate writes.
     */
    private void setLastUpdate(final long value) {
        preferences.edit().putLong("yandex_bar_last_update", value).apply();
    }

    private void setUpdateDelayedTime(final long value) {
        preferences.edit().putLong("yandex_bar_update_delayed_time", value).apply();
    }

    private void setUpdateDelayedDuration(final long value) {
        preferences.edit().putLong("yandex_bar_update_delayed_duration", value).apply();
    }

    /**
     * Zeroes the scheduled update time and removes both description keys, since putString with
     * null acts as remove in SharedPreferences; rates, traffic value, weather value and the update
     * timestamps are left untouched.
     */
    public void clear() {
        preferences.edit()
                .putLong("bar_scheduled_update_time", 0)
                .putString("yandex_bar_weather_description", null)
                .putString("yandex_bar_traffic_description", null)
                .apply();
    }

    /**
     * Each deprecated instance setter applies one value per edit; to write several values at once,
     * call the static form with a single editor and apply it.
     */
    @Deprecated
    public void setTrafficValue(final int value) {
        final SharedPreferences.Editor editor = preferences.edit();
        setTrafficValue(editor, value);
        editor.apply();
    }

    /**
     * Set scheduled update time
     *
     * @param value Update time in ms
     */
    public void setScheduledUpdateTime(final long value) {
        preferences.edit().putLong("bar_scheduled_update_time", value).apply();
    }

    @Deprecated
    public void setRates(final Float numericValue, final String formattedValue, final int rateNumber) {
        final SharedPreferences.Editor editor = preferences.edit();
        setRates(editor, numericValue, formattedValue, rateNumber);
        editor.apply();
    }

    @Deprecated
    public void setWeatherValue(final Integer value) {
        final SharedPreferences.Editor editor = preferences.edit();
        setWeatherValue(editor, value);
        editor.apply();
    }

    @Deprecated
    public void setTrafficColor(final String value) {
        final SharedPreferences.Editor editor = preferences.edit();
        setTrafficColor(editor, value);
        editor.apply();
    }

    @Deprecated
    public void setRatesCurrency(final String value, final int rateNumber) {
        final SharedPreferences.Editor editor = preferences.edit();
        setRatesCurrency(editor, value, rateNumber);
        editor.apply();
    }

    public void setDataInvalid(final boolean value) {
        preferences.edit().putBoolean("yandex_bar_data_invalid", value).apply();
    }

    public void setCurrentUpdateInterval(final long value) {
        preferences.edit().putLong("bar_current_update_interval", value).apply();
    }

    @Deprecated
    public void setTrafficDescription(final String trafficDescription) {
        final SharedPreferences.Editor editor = preferences.edit();
        setTrafficDescription(editor, trafficDescription);
        editor.apply();
    }

    @Deprecated
    public void setRatesTrend(final String value, final int rateNumber) {
        final SharedPreferences.Editor editor = preferences.edit();
        setRatesTrend(editor, value, rateNumber);
        editor.apply();
    }

    public boolean isDataInvalid() {
        // Defaults to true, so data counts as invalid until setDataInvalid(false) has been stored.
        return preferences.getBoolean("yandex_bar_data_invalid", true);
    }

    public void markUpdated() {
        // Reads the clock twice, so the two stored values can differ by a millisecond or so; only
        // the first one is reset by clearLastUpdate.
        setLastUpdate(System.currentTimeMillis());
        setNotNullLastUpdate(System.currentTimeMillis());
    }

    private void setNotNullLastUpdate(final long lastUpdate) {
        preferences.edit().putLong("yandex_bar_last_update_not_null", lastUpdate).apply();
    }

    public void setLastSuccessfulUpdate(final long value) {
        preferences.edit().putLong("yandex_bar_last_successful_update", value).apply();
    }

    @Deprecated
    public void setWeatherDescription(final String weatherDescription) {
        final SharedPreferences.Editor editor = preferences.edit();
        setWeatherDescription(editor, weatherDescription);
        editor.apply();
    }

    /**
     * Writing 0 makes getLastUpdate return null; the "not null" copy kept by markUpdated keeps its
     * old value.
     */
    public void clearLastUpdate() {
        setLastUpdate(0);
    }

    /**
     * Mark update delayed from now
     *
     * @param period Delay duration in ms
     */
    public void setUpdateDelayed(final long period) {
        // Records the start as now and the length as period in two separate edits;
        // clearUpdateDelayed zeroes both.
        setUpdateDelayedTime(System.currentTimeMillis());
        setUpdateDelayedDuration(period);
    }

    @Deprecated
    public void setWeatherIconContentUri(final String weatherIconContentUri) {
        final SharedPreferences.Editor editor = preferences.edit();
        setWeatherIconContentUri(editor, weatherIconContentUri);
        editor.apply();
    }

    public Long getLastUpdate() {
        final long lastUpdate = preferences.getLong("yandex_bar_last_update", 0);
        // Any value at or below zero, e.g. the 0 written by clearLastUpdate, is reported as null.
        return lastUpdate > 0 ? lastUpdate : null;
    }

    public Long getLastSuccessfulUpdate() {
        final long lastSuccessfulUpdate = preferences.getLong("yandex_bar_last_successful_update", 0);
        return lastSuccessfulUpdate > 0 ? lastSuccessfulUpdate : null;
    }

    public Long getLastUpdateNotNull() {
        final long notNullLastUpdate = preferences.getLong("yandex_bar_last_update_not_null", 0);
        return notNullLastUpdate > 0 ? notNullLastUpdate : null;
    }

    /**
     * Unlike the Long getters, this returns a raw 0 when nothing is stored.
     */
    public long getUpdateDelayedTime() {
        return preferences.getLong("yandex_bar_update_delayed_time", 0);
    }

    public void clearUpdateDelayed() {
        setUpdateDelayedTime(0);
        setUpdateDelayedDuration(0);
    }

    public long getUpdateDelayedDuration() {
        return preferences.getLong("yandex_bar_update_delayed_duration", 0);
    }
}
