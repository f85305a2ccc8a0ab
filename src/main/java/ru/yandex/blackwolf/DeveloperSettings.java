package ru.yandex.blackwolf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.StringUtils2;

/**
 * Reads and writes developer and debug options kept in one SharedPreferences instance, with a
 * typed getter and a fallback for each key. Booleans are stored natively. Numbers, URLs and enum
 * names are stored as strings and parsed on read through parseIntOrDefault, parseLongOrDefault and
 * readUrl, so bad or missing numeric or URL text falls back to a default instead of throwing. Most
 * writers use apply, which updates memory at once and writes to disk in the background;
 * setTrustAllServers uses commit.
 */
public class DeveloperSettings {
    private final SharedPreferences prefs;

    public DeveloperSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isHttpLogging() {
        return prefs.getBoolean("log_http", false);
    }

    public boolean isHttpWireLogging() {
        return prefs.getBoolean("log_http_wire", false);
    }

    public boolean isIgnorePushes() {
        return prefs.getBoolean("ignore_pushes", false);
    }

    public boolean isBannersVisible() {
        return prefs.getBoolean("banners_visible", true);
    }

    /**
     * Acts as a one-shot flag: a true value is reset to false before returning, so each time the
     * flag is set this returns true only once.
     */
    public boolean consumeRepairDb() {
        boolean repairDb = prefs.getBoolean("repair_db", false);
        if (repairDb) {
            prefs.edit().putBoolean("repair_db", false).apply();
        }
        return repairDb;
    }

    public boolean isLocalExperimentsEnabled() {
        // Defaults to on only for debug builds that are not also release builds.
        return prefs.getBoolean("local_experiments_enabled", DebugFlags.debugBuild && !DebugFlags.releaseBuild);
    }

    public List<String> getExperimentFlags() {
        String flags = prefs.getString("experiment_flags", null);
        if (flags != null) {
            // Splits the stored comma-joined string back into a mutable list, so "a,b" gives [a,
            // b]. Items are not trimmed.
            return Lists.newArrayList(flags.split(","));
        }
        return Collections.emptyList();
    }

    public void setExperimentFlag(String flag, boolean enabled) {
        // Copying into a HashSet drops duplicates, so enabling a flag that is present or disabling
        // one that is absent leaves the set unchanged. The stored order may change when the set is
        // rewritten.
        Set<String> flags = new HashSet<>(getExperimentFlags());
        if (enabled) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
        setExperimentFlags(flags);
    }

    public void setExperimentFlags(Collection<String> flags) {
        // Removes the key for an empty collection, because an empty stored string would read back
        // as one blank flag ("".split(",") yields [""]).
        if (flags.isEmpty()) {
            prefs.edit().remove("experiment_flags").apply();
        } else {
            String str = StringUtils2.join(flags, ",");
            prefs.edit().putString("experiment_flags", str).apply();
        }
    }

    public boolean isSkipNotifications() {
        return prefs.getBoolean("skip_notifications", false);
    }

    public int getPinTimeout() {
        // Returns -1 when the key is missing or not an integer.
        return readIntSetting("pin_timeout");
    }

    public boolean isMethodTracingEnabled() {
        return prefs.getBoolean("enable_method_tracing", false);
    }

    public RemoteEnv getRemoteEnv() {
        String remoteEnvName = prefs.getString("remote_env", null);
        if (remoteEnvName != null) {
            // The stored name must match a RemoteEnv constant exactly. Otherwise valueOf throws
            // IllegalArgumentException, unlike the int and long readers.
            return RemoteEnv.valueOf(remoteEnvName);
        }
        return RemoteEnv.PROD;
    }

    public String getRestUrl() {
        URL restUrl = readUrl("rest_url");
        if (restUrl != null) {
            // readUrl only validates here. A value that parses as a URL is returned as the raw
            // stored string; a blank or malformed value gives null.
            return prefs.getString("rest_url", null);
        }
        return null;
    }

    public boolean isTrustedEnvironment() {
        // Returns true for any non-PROD environment, or for PROD when trust_all_servers is set.
        return getRemoteEnv() != RemoteEnv.PROD || prefs.getBoolean("trust_all_servers", false);
    }

    public FeatureMode getAntiblockMode() {
        String fallbackModeName = prefs.getString("antiblock_mode", null);
        if (fallbackModeName != null) {
            // Upper-cases the name before lookup, so "auto" and "AUTO" both map to AUTO. Names
            // matching no constant still throw from valueOf.
            return FeatureMode.valueOf(fallbackModeName.toUpperCase());
        }
        return FeatureMode.AUTO;
    }

    public FeatureMode getSearchSuggestMode() {
        String suggestModeName = prefs.getString("searchlib_suggest_mode", null);
        if (suggestModeName != null) {
            return FeatureMode.valueOf(suggestModeName.toUpperCase());
        }
        return FeatureMode.AUTO;
    }

    public void resetSearchSuggestMode() {
        prefs.edit().putString("searchlib_suggest_mode", FeatureMode.OFF.toString()).apply();
    }

    public URL getWebdavUrl() {
        return readUrl("webdav_url");
    }

    public void setLocalExperimentsEnabled(boolean enabled) {
        prefs.edit().putBoolean("local_experiments_enabled", enabled).apply();
    }

    public void setUseAdlib(boolean use) {
        prefs.edit().putBoolean("use_adlib", use).apply();
    }

    public void setMinFreeSpaceLimit(int limit) {
        // Stored as a string because getMinLimitFreeSpace reads it with getString and parses it.
        prefs.edit().putString("min_limit_free_space", Integer.toString(limit)).apply();
    }

    public void setTrustAllServers(boolean should) {
        // commit writes synchronously, so the new value is on disk when this method returns.
        prefs.edit().putBoolean("trust_all_servers", should).commit();
    }

    public void setSkipNotifications(boolean set) {
        prefs.edit().putBoolean("skip_notifications", set).apply();
    }

    public long getSyncIntervalMillis(long defaultTimeSec) {
        long sec = parseLongOrDefault(prefs.getString("sync_time", null), defaultTimeSec);
        if (DebugFlags.loggingEnabled) {
            AppLog.v("DeveloperSettings", "Resetting timer for next sync in " + sec + " seconds");
        }
        // For example, a stored "30" gives 30000 ms, and a missing or non-numeric value gives
        // defaultTimeSec * 1000.
        return sec * 1000L;
    }

    public long getThumbCacheSize() {
        return parseLongOrDefault(prefs.getString("thumb_cache_size", null), ByteUnit.GB.toMB(1));
    }

    public long getNetworkAvailabilityDelay() {
        long nadel = parseLongOrDefault(prefs.getString("network_availability_delay", null), 5);
        // Converts seconds to milliseconds with a default of 5 s, so an unset key yields 5000.
        return TimeUnit.SECONDS.toMillis(nadel);
    }

    public long getPeriodicJobStartInterval() {
        int intervalSec = readIntSetting("periodic_job_start_interval");
        // -1 is readIntSetting's marker for a missing value, so an explicitly stored "-1" also
        // falls back to 7200 s, which gives 7,200,000 ms.
        if (intervalSec == -1) {
            intervalSec = 2 * 60 * 60;
        }
        return TimeUnit.SECONDS.toMillis(intervalSec);
    }

    public int getBitmapQuality(BitmapRequest.Type type) {
        // Each type has its own key, bitmap_quality_ followed by the enum name, and falls back to
        // that type's own JPEG quality.
        return parseIntOrDefault(prefs.getString("bitmap_quality_" + type.name(), null), type.getJpegQuality());
    }

    public int getMinLimitFreeSpace() {
        // Defaults to 100 when the key is unset or unparsable. setMinFreeSpaceLimit writes this
        // same key as text.
        return parseIntOrDefault(prefs.getString("min_limit_free_space", null), 100);
    }

    public boolean isShowCloudIcon() {
        return prefs.getBoolean("show_cloud_icon", false);
    }

    public boolean isShowBeauty() {
        return prefs.getBoolean("show_beauty", false);
    }

    public boolean isCameraBadgeForAnyDevice() {
        return prefs.getBoolean("enable_camera_badge_for_any_device", false);
    }

    private static int parseIntOrDefault(String str, int defaultValue) {
        int res;
        try {
            // Catching every Exception covers both a null string and bad text, which parseInt
            // reports as NumberFormatException.
            res = Integer.parseInt(str);
        } catch (Exception e) {
            res = defaultValue;
        }
        return res;
    }

    private static long parseLongOrDefault(String str, long defaultValue) {
        long res;
        try {
            res = Long.parseLong(str);
        } catch (Exception e) {
            res = defaultValue;
        }
        return res;
    }

    private URL readUrl(String key) {
        String urlStr = prefs.getString(key, null);
        if (DebugFlags.loggingEnabled) {
            AppLog.v("DeveloperSettings", key + ": " + urlStr);
        }
        // Null or whitespace-only values give null without a warning; only malformed non-blank
        // text is logged.
        if (urlStr != null && !TextUtils.isEmpty(urlStr.trim())) {
            try {
                return new URL(urlStr);
            } catch (MalformedURLException e) {
                AppLog.w("DeveloperSettings", e);
            }
        }
        return null;
    }

    private int readIntSetting(String key) {
        // -1 marks a missing or invalid value for callers such as getPinTimeout and
        // getPeriodicJobStartInterval.
        return parseIntOrDefault(prefs.getString(key, null), -1);
    }

    private static final long oneDayMinutes = TimeUnit.DAYS.toMinutes(1);
}
