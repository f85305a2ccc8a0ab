/*
 * Persists experiment flags and test ids in typed preferences and answers flag queries. Flags are
 * kept in two forms: one tab-joined list string, and one boolean entry per flag under
 * keyFor(flag), which getFlag reads. saveCurrentFlags deletes the boolean entries named by the old
 * list before writing the new ones, so both forms stay in step. getFlag reads preferences only for
 * whitelisted flags unless a debug switch bypasses the whitelist.
 */
package ru.yandex.blackwolf.experiments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.TypedPreferences;

public class ExperimentsStorage {
    private final TypedPreferences preferences;
    private final ExperimentsWhitelist whitelistProvider;

    public ExperimentsStorage(TypedPreferences preferences, ExperimentsWhitelist whitelistProvider) {
        this.preferences = preferences;
        this.whitelistProvider = whitelistProvider;
    }

    /**
     * For example, flag "dark" maps to the preference key "experiments_dark".
     */
    public static String keyFor(String flag) {
        return "experiments_" + flag;
    }

    private void saveList(String key, List<String> values) {
        preferences.putString(key, joinList(values));
    }

    // Lists are stored as a single tab-separated string.
    private String joinList(List<String> values) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String value : values) {
            // The post-increment check skips the separator before the first value, so [a, b]
            // becomes "a\tb" and an empty list becomes "".
            if (i++ != 0) {
                sb.append("\t");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private List<String> loadList(String key) {
        String data = preferences.getString(key, "");
        return splitList(data);
    }

    private void saveCurrentFlags(List<String> flags) {
        // The old list has to be read before saveList overwrites it below; otherwise boolean keys
        // for dropped flags would remain set to true.
        for (String oldFlag : getCurrentFlags()) {
            preferences.remove(keyFor(oldFlag));
        }
        for (String flag : flags) {
            preferences.putBoolean(keyFor(flag), true);
        }
        saveList("EXPERIMENT_CURRENT_FLAGS", flags);
    }

    private List<String> splitList(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            // Empty pieces are discarded, so "a\t\tb" gives [a, b] and a missing or empty stored
            // string gives an empty list.
            String[] split = s.split("\t");
            for (String item : split) {
                if (!item.isEmpty()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private void saveCurrentTestIds(List<String> testIds) {
        saveList("EXPERIMENT_CURRENT_TEST_IDS", testIds);
    }

    public List<String> getCurrentFlags() {
        return Collections.unmodifiableList(loadList("EXPERIMENT_CURRENT_FLAGS"));
    }

    public void setFlags(List<String> newFlags) {
        // With SKIP_FLAG_SAVE on, the call does nothing and the previously stored flags remain in
        // effect.
        if (!DebugFlags.SKIP_FLAG_SAVE) {
            saveCurrentFlags(newFlags);
        }
    }

    public void setFlagsAndTestIds(List<String> newFlags, List<String> newTestIds) {
        // Unlike setFlags, this path writes the flags whether or not SKIP_FLAG_SAVE is set.
        saveCurrentFlags(newFlags);
        saveCurrentTestIds(newTestIds);
    }

    public void addStats(AnalyticsAgent analytics) {
        // Stored test ids [101, 202] are reported under "experiments" as "101,202".
        analytics.putEnvironmentValue("experiments", StringUtils2.join(getCurrentTestIds(), ","));
    }

    /**
     * Puts the stored test ids into the agent's environment, as after each fetch.
     */
    public void setAnalyticsAgent(AnalyticsAgent analytics) {
        addStats(analytics);
    }

    // Flags outside the whitelist fall back to the default value.
    public boolean getFlag(String flag, boolean defaultValue) {
        // The whitelist is fetched again on every call; a whitelisted flag with no stored entry
        // also returns defaultValue.
        if (!DebugFlags.BYPASS_WHITELIST) {
            if (!whitelistProvider.getWhitelist().contains(flag)) {
                return defaultValue;
            }
        }
        return preferences.getBoolean(keyFor(flag), defaultValue);
    }

    /**
     * Package-private, and returns the modifiable list built by splitList, unlike getCurrentFlags,
     * which wraps its list as unmodifiable.
     */
    List<String> getCurrentTestIds() {
        return loadList("EXPERIMENT_CURRENT_TEST_IDS");
    }

    public boolean isEnabled(String flag) {
        return getFlag(flag, false);
    }
}
