/*
 * Keeps the notification and informer settings in the "preferences" store through a lazily created
 * ClidableCommonPreferences, and implements InformersSettings on top of it. Reads go straight to
 * the store. Writes go through Editor, which writes a key only when its value differs from the
 * stored one and commits everything in apply(). The enabled flag, status code and source code for
 * card 1 are held in Editor fields until applyPending(). That method checks DeviceBan, updates
 * install and uninstall times and reports metrics. Keys for every card other than 1 get a
 * "widget-" prefix.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.yandex.common.clid.ClidItem;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.ClidableCommonPreferences;
import ru.yandex.common.clid.CommonPreferences;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.stat.MetricaLogger;

public class NotificationPreferences implements InformersSettings {
    private static final String PREFERENCES_NAME = "preferences";

    private static final String PREF_PREFIX_NOTIFICATION_STATUS_CODE = "notification-status-code";
    private static final String PREF_PREFIX_NOTIFICATION_STATUS_PACKAGE = "notification-status-package";
    public static final String PREF_PREFIX_NOTIFICATION_SOURCE_CODE = "notification-source-code";
    public static final String PREF_PREFIX_INSTALL_TIME = "key_bar_install_time";
    public static final String PREF_PREFIX_INSTALL_TIME_WITHOUT_PAUSE = "key_bar_install_time_without_pause";
    public static final String PREF_PREFIX_LAST_UNINSTALL_TIME = "key_bar_last_uninstall_time";
    private static final String PREF_SPLASH_SCREEN_TIME = "splash-screen-time";

    /* package */ static final String PREF_NOTIFICATION_ENABLED = "notification-enabled";
    private static final String PREF_LOCK_NOTIFICATION_ENABLED = "lock-notification-enabled";
    private static final String PREF_ASK_FOR_TURN_OFF = "ask_for_turn_off";

    private static final String PREF_WEATHER_ENABLED = "weather-enabled";
    private static final String PREF_TRAFFIC_ENABLED = "traffic-enabled";
    private static final String PREF_RATES_ENABLED = "rates-enabled";
    private static final String PREF_TRENDS_ENABLED = "trends-enabled";
    private static final String PREF_PREFIX_INFORMERS_ENABLED = "side-informer-";

    // Preference keys of the "enabled" flags for the known informer types
    private static final Map<String, String> informerEnabledKeys = new ArrayMap<>(4);
    // Informer names reported to statistics for the known informer types
    private static final Map<String, String> informerNames;
    static {
        informerEnabledKeys.put("weather", PREF_WEATHER_ENABLED);
        informerEnabledKeys.put("traffic", PREF_TRAFFIC_ENABLED);
        informerEnabledKeys.put("currency", PREF_RATES_ENABLED);
        informerEnabledKeys.put("trend", PREF_TRENDS_ENABLED);

        informerNames = new ArrayMap<>(4);
        informerNames.put("weather", "weather");
        informerNames.put("traffic", "traffic");
        informerNames.put("currency", "rates");
        informerNames.put("trend", "trends");
    }

    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /* package */ final NotificationConfig config;
    /* package */ final Context context;
    /* package */ final MetricaLogger metricaLogger;
    /**
     * The field is volatile so that the double-checked creation in getPreferences() publishes a
     * fully built instance to other threads.
     */
    private volatile ClidableCommonPreferences clidablePreferences;
    private final SyncPreferencesStrategy syncStrategy;

    public NotificationPreferences(
        final Context context,
        final NotificationConfig config,
        final MetricaLogger metricaLogger,
        final SyncPreferencesStrategy syncStrategy) {
        this.context = context;
        this.config = config;
        this.metricaLogger = metricaLogger;
        this.syncStrategy = syncStrategy;
    }

    /**
     * Card 1 uses the bare key and every other id gets the "widget-" prefix. For example, card 2
     * with "notification-status-code" gives "widget-notification-status-code".
     */
    static String prefixKey(final int cardId, final String key) {
        return (cardId == 1 ? "" : "widget-") + key;
    }

    public static CommonPreferences createPreferences(final Context context) {
        return new CommonPreferences(context, PREFERENCES_NAME, SyncPreferencesStrategy.DEFAULT);
    }

    static String informerEnabledKey(final String informerType) {
        final String type = informerEnabledKeys.get(informerType);
        // Unknown types get a generated key; for example, "news" becomes
        // "side-informer-news-enabled".
        return type != null ? type : PREF_PREFIX_INFORMERS_ENABLED + informerType + "-enabled";
    }

    static String informerPrefsKey(final String informerType) {
        final String type = informerNames.get(informerType);
        // Unknown types get "side_informer_" plus the type, so "news" gives "side_informer_news".
        // Among the known types, "currency" maps to "rates".
        return type != null ? type : "side_informer_" + informerType;
    }

    public int getStatusCode(final int cardId) {
        // Returns 0 when no status code was stored. getSourceCode() uses -1 as its default
        // instead.
        return getPreferences().getInt(prefixKey(cardId, PREF_PREFIX_NOTIFICATION_STATUS_CODE), 0);
    }

    @Override
    public boolean isEnabled() { return true; }

    @Override
    public boolean isInformerEnabled(final String informerName) {
        // An informer counts as enabled when its key is absent.
        return getPreferences().getBoolean(
                informerEnabledKey(informerName), true);
    }

    public int getSourceCode(final int cardId) {
        return getPreferences().getInt(prefixKey(cardId, PREF_PREFIX_NOTIFICATION_SOURCE_CODE), -1);
    }

    public ClidItem getClidItem(final String clidType) {
        return getPreferences().removeKey(clidType);
    }

    /* package */ final ClidableCommonPreferences getPreferences() {
        // The volatile field is read once into a local. Only when that is null is the store
        // created under the lock, with a second check, so concurrent first calls end up sharing a
        // single instance.
        ClidableCommonPreferences preferences = clidablePreferences;
        if (preferences == null) {
            synchronized (this) {
                if (clidablePreferences == null) {
                    clidablePreferences = new ClidableCommonPreferences(context, PREFERENCES_NAME, syncStrategy);
                }
                preferences = clidablePreferences;
            }
        }
        return preferences;
    }

    public String getStatusPackage(final int cardId) {
        return getPreferences().getString(prefixKey(cardId, PREF_PREFIX_NOTIFICATION_STATUS_PACKAGE), null);
    }

    public Editor edit() {
        return new Editor(getPreferences());
    }

    public class Editor {
        private final ClidableCommonPreferences preferences;
        /**
         * Created on the first write by getEditor(). It stays null while nothing has changed,
         * which lets apply() skip writing.
         */
        private ClidableCommonPreferences.Editor preferencesEditor;

        /**
         * These hold staged values for card 1, where null means not set in this editor. They are
         * written only in applyPending().
         */
        private ClidItem clidItem = null;
        private Boolean enabled = null;
        private Integer sourceCode = null;
        private Integer statusCode = null;

        /* package */ Editor(final ClidableCommonPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * A null-safe inequality check: two nulls are equal, a single null differs, and otherwise
         * equals() decides.
         */
        private static <T> boolean differs(final T value1, final T value2) {
            return (value1 == null && value2 != null)
                    || (value1 != null && (value2 == null || !value1.equals(value2)));
        }

        private boolean isLongChanged(final String key,
                                      final long value,
                                      final long defaultValue) {
            // An absent key always counts as changed, so a value is written even when it equals
            // the default.
            return !preferences.contains(key)
                    || preferences.getLong(key, defaultValue) != value;
        }

        private ClidableCommonPreferences.Editor getEditor() {
            if (preferencesEditor == null) {
                preferencesEditor = preferences.newEditor();
            }
            return preferencesEditor;
        }

        private void putStatusCode(final int cardId, final int statusCode) {
            final String key = prefixKey(cardId, PREF_PREFIX_NOTIFICATION_STATUS_CODE);
            if (isIntChanged(key, statusCode, 0)) {
                getEditor().putInt(key, statusCode);
            }
        }

        public Editor setSplashScreenTimeNow(final int cardId) {
            return setSplashScreenTime(cardId, System.currentTimeMillis());
        }

        public Editor setStatusCode(final int cardId, final int statusCode) {
            // Card 1's status code is only staged, so applyPending() can still veto it through
            // DeviceBan. Other cards are queued for writing straight away.
            if (1 == cardId) {
                this.statusCode = statusCode;
            } else {
                putStatusCode(cardId, statusCode);
            }
            return this;
        }

        public Editor setSplashScreenTime(final int cardId, final long time) {
            final String key = prefixKey(cardId, PREF_SPLASH_SCREEN_TIME);
            // Long.MAX_VALUE is also the default in getSplashScreenTime(), so an unset time reads
            // as lying in the far future.
            if (isLongChanged(key, time, Long.MAX_VALUE)) {
                getEditor().putLong(key, time);
            }
            return this;
        }

        public Editor setStatusPackage(final int statusCode, final String statusPackage) {
            final String key = prefixKey(statusCode, PREF_PREFIX_NOTIFICATION_STATUS_PACKAGE);
            // TextUtils.equals treats two nulls as equal, but an absent key is still written.
            if (!preferences.contains(key)
                    || !TextUtils.equals(preferences.getString(key, null), statusPackage)) {
                getEditor().putString(key, statusPackage);
            }
            return this;
        }

        public Editor setInstallTime(final long time) {
            if (isLongChanged(PREF_PREFIX_INSTALL_TIME, time, -1L)) {
                getEditor().putLong(PREF_PREFIX_INSTALL_TIME, time);
            }
            return this;
        }

        public Editor removeKey(final String key) {
            getEditor().removeClid(key);
            return this;
        }

        public Editor setInformerEnabled(final String informerName, final boolean enabled) {
            final String key = informerEnabledKey(informerName);
            // A real change also sets "prefs-changed" and reports the informer under its
            // statistics name from informerPrefsKey().
            if (isBooleanChanged(key, enabled, true)) {
                getEditor().putBoolean("prefs-changed", true)
                        .putBoolean(key, enabled);
                metricaLogger.reportInformersChanged(informerPrefsKey(informerName), enabled);
            }
            return this;
        }

        public Editor setClidItem(final ClidItem clidItem) {
            if (differs(clidItem, preferences.removeKey(clidItem.getType()))) {
                getEditor().putClid(clidItem);
            }
            return this;
        }

        public Editor setEnabled(final ClidManager clidManager, final boolean enabled, final int sourceCode) {
            // Nothing is staged when the stored flag already equals enabled, and in that case the
            // source code is dropped too. The bar clid item is fetched at this point. If the fetch
            // is interrupted, the interrupt status is restored and clidItem stays null, so
            // applyPending() does not write the flag.
            if (isBooleanChanged(PREF_NOTIFICATION_ENABLED, enabled, false)) {
                this.enabled = enabled;
                this.sourceCode = sourceCode;
                try {
                    this.clidItem = clidManager.getClidItemForType("bar");
                } catch (final InterruptedException e) {
                    SearchLibInternalCommon.logException(e);
                    Thread.currentThread().interrupt();
                }
            }
            return this;
        }

        public Editor setLockNotificationEnabled(final boolean enabled) {
            if (isBooleanChanged(PREF_LOCK_NOTIFICATION_ENABLED, enabled, true)) {
                getEditor().putBoolean(PREF_LOCK_NOTIFICATION_ENABLED, enabled);
                metricaLogger.reportSettingsChanged("lockscreen_bar", enabled);
            }
            return this;
        }

        public void apply() {
            // Runs when a raw write was queued or a card-1 value was staged. applyPending() can
            // queue further writes before the editor is applied. The editor is dropped afterwards
            // so the next write starts a new one.
            if (preferencesEditor != null
                    || (enabled != null || statusCode != null || sourceCode != null)) {
                applyPending();
                if (preferencesEditor != null) {
                    preferencesEditor.apply();
                }
                preferencesEditor = null;
            }
        }

        /* package */ boolean isIntChanged(final String key,
                                           final int value,
                                           final int defaultValue) {
            return !preferences.contains(key)
                    || preferences.getInt(key, defaultValue) != value;
        }

        /* package */ boolean isBooleanChanged(final String key,
                                               final boolean value,
                                               final boolean defaultValue) {
            return !preferences.contains(key)
                    || preferences.getBoolean(key, defaultValue) != value;
        }

        /* package */ Editor setSourceCode(final int cardId, final int sourceCode) {
            final String key = prefixKey(cardId, PREF_PREFIX_NOTIFICATION_SOURCE_CODE);
            if (isIntChanged(key, sourceCode, -1)) {
                getEditor().putInt(key, sourceCode);
            }
            return this;
        }

        public Editor setInstallTimeWithoutPause(final long time) {
            if (differs(PREF_PREFIX_INSTALL_TIME_WITHOUT_PAUSE, -1L)) {
                getEditor().putLong(PREF_PREFIX_INSTALL_TIME_WITHOUT_PAUSE, time);
            }
            return this;
        }

        /* package */ void applyPending() {
            // A staged source code on its own does nothing here; it is applied only together with
            // a staged enabled flag.
            if (enabled == null && statusCode == null) {
                return;
            }

            // Any value not staged falls back to what is stored, so DeviceBan sees the complete
            // new and old state. For example, staging only status code 5 passes the stored enabled
            // flag as both new and old, and 5 against the stored status code.
            final boolean newEnabled = enabled != null ? enabled : isNotificationEnabled();
            final int newStatusCode = statusCode != null ? statusCode : getStatusCode(1);
            final int newSourceCode = sourceCode != null ? sourceCode : getSourceCode(1);

            // When DeviceBan reports a ban, none of the staged card-1 values are written. Writes
            // already queued in the editor are still committed by apply().
            if (DeviceBan.isBanned(context, newEnabled, isNotificationEnabled(), newStatusCode, getStatusCode(1), newSourceCode)) {
                return;
            }

            // The enabled flag is written only together with the bar clid item.
            if (enabled != null && clidItem != null) {
                setClidItem(clidItem);
                getEditor().putBoolean(PREF_NOTIFICATION_ENABLED, newEnabled);

                final long now = System.currentTimeMillis();

                if (newEnabled) {
                    setInstallTime(now);

                    final long lastUninstallTime = getPreferences().getLong(PREF_PREFIX_LAST_UNINSTALL_TIME, -1L);
                    // The install time without pause moves only if there was no recorded
                    // uninstall, or if the last uninstall was at least a day ago. For example,
                    // re-enabling 3 hours after disabling keeps the old value.
                    if (lastUninstallTime == -1L || now - lastUninstallTime >= ONE_DAY_MILLIS) {
                        setInstallTimeWithoutPause(now);
                    }
                } else {
                    // Disabling stores -1, the same value getInstallTime() returns when the time
                    // is unset.
                    setInstallTime(-1L);
                    if (differs(PREF_PREFIX_LAST_UNINSTALL_TIME, -1L)) {
                        getEditor().putLong(PREF_PREFIX_LAST_UNINSTALL_TIME, now);
                    }
                }

                if (sourceCode != null) {
                    setSourceCode(1, newSourceCode);
                    // The comparison is against the stored flag, which is still the old value
                    // because the editor has not been applied yet.
                    if (enabled != isNotificationEnabled()) {
                        metricaLogger.reportEnableBar(enabled, newSourceCode);
                    }
                }
            }

            if (statusCode != null) {
                // putStatusCode skips the write when the stored value is already equal.
                putStatusCode(1, newStatusCode);
            }
        }
    }

    public long getSplashScreenTime(final int cardId) {
        return getPreferences().getLong(prefixKey(cardId, PREF_SPLASH_SCREEN_TIME), Long.MAX_VALUE);
    }

    public boolean isLockNotificationEnabled() {
        return getPreferences().getBoolean(PREF_LOCK_NOTIFICATION_ENABLED, true);
    }

    public boolean isAskForTurnOff() {
        // The default comes from the config until a value is stored.
        return getPreferences().getBoolean(PREF_ASK_FOR_TURN_OFF, config.isAskForTurnOffByDefault());
    }

    public void clearNotificationPreferences() {
        SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences().markNotificationPreferencesCleared();
        // Records the clear in the migrated preferences, then asks the store to sync.
        getPreferences().requestSync("NOTIFICATION_PREFERENCES");
    }

    public void resetNightly() {
        // Clears at most once a day, and only between 2 and 7 o'clock
        final boolean clearNightly;
        // For example, at 03:00 with the last clear 25 hours ago the preferences are cleared,
        // while at 08:00 they wait for the next night.
        if (SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences()
                .getTimeSinceNotificationPreferencesCleared() >= ONE_DAY_MILLIS) {
            final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            clearNightly = hour >= 2 && hour < 7;
        } else {
            clearNightly = false;
        }

        if (clearNightly) {
            clearNotificationPreferences();
        }
    }

    public boolean isNotificationEnabled() {
        return getPreferences().getBoolean(PREF_NOTIFICATION_ENABLED, false);
    }

    public void clearPreferences() {
        CommonPreferences.clearPreferences(context, PREFERENCES_NAME);
    }

    public long getInstallTime() {
        return getPreferences().getLong(PREF_PREFIX_INSTALL_TIME, -1L);
    }

    public long getInstallTimeWithoutPause() {
        // If the value is unset, it falls back to the install time and then to the current time.
        // The fallback is written back so that later calls return the same value.
        long installTimeWithoutPause = getPreferences().getLong(PREF_PREFIX_INSTALL_TIME_WITHOUT_PAUSE, -1L);
        if (installTimeWithoutPause == -1L) {
            installTimeWithoutPause = getInstallTime();
            if (installTimeWithoutPause == -1L) {
                installTimeWithoutPause = System.currentTimeMillis();
                edit().setInstallTime(installTimeWithoutPause).apply();
            }
            edit().setInstallTimeWithoutPause(installTimeWithoutPause).apply();
        }
        return installTimeWithoutPause;
    }

    public String computeStatusCode() {
        // The tens digit is 0 when the notification is enabled and 1 when disabled. The units
        // digit is 3 for weather and traffic, 1 for weather only, 2 for traffic only and 0 for
        // neither. For example, disabled with only traffic gives 10 + 2 = "12".
        final int enabled = isNotificationEnabled() ? 0 : 10;

        final boolean hasWeather = isInformerEnabled("weather");
        final boolean hasTraffic = isInformerEnabled("traffic");

        final int statusCode;
        if (hasWeather && hasTraffic) {
            statusCode = 3;
        } else if (hasWeather) {
            statusCode = 1;
        } else if (hasTraffic) {
            statusCode = 2;
        } else {
            statusCode = 0;
        }

        return Integer.toString(enabled + statusCode);
    }
}
