/*
 * Keeps experiment flags and test ids in two separate SharedPreferences files and merges them back
 * into one flat string map. updateAll replaces both files completely. Each save clears its file,
 * writes the new entries and records the current clock time under a shared timestamp key; the
 * test-id file also stores the version string. The read side walks both files, drops the timestamp
 * key and gives every other key a prefix chosen by the caller, so experiment and test-id names can
 * be told apart in the result.
 */
package com.yandex.pass.auth.experiments;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Logger2;

import java.util.HashMap;
import java.util.Map;

public class ExperimentsStorage {
    public static final String TEST_IDS_PREFERENCES = "experiments_test_ids";
    public static final String CONFIGURATION_PREFERENCES = "experiments";
    /**
     * Each save writes its time under this key in its own file. The merged maps leave it out, and
     * getLastUpdatedTime reads it from the experiments file only.
     */
    private static final String SUFFIX_LAST_UPDATE = "__last__updated__time";
    /**
     * saveTestIds stores the version string under this key. When merging, it takes the experiments
     * prefix, not the test-id prefix.
     */
    static final String SUFFIX_SERVER_DATE = "server_date";
    private static final String PREFIX_EXPERIMENTS = "experiments_";
    private static final String PREFIX_TEST_ID = "test_id_";
    public final Clock clock;
    public final SharedPreferences experimentsPrefs;
    public final SharedPreferences testIdsPrefs;

    public ExperimentsStorage(Clock clock, SharedPreferences experimentsPrefs, SharedPreferences testIdsPrefs) {
        this.clock = clock;
        this.experimentsPrefs = experimentsPrefs;
        this.testIdsPrefs = testIdsPrefs;
    }

    public long getLastUpdatedTime() {
        // Returns 0 before the first updateAll, which compares as older than any real timestamp.
        return experimentsPrefs.getLong(SUFFIX_LAST_UPDATE, 0);
    }

    public void updateAll(ExperimentsData experimentsData) {
        Logger2.debug("updateAll: experimentsContainer=" + experimentsData);

        // Experiments are written before test ids. Each editor ends with apply, so the two files
        // are not written to disk as one atomic step.
        saveExperiments(experimentsData.getExperiments());
        saveTestIds(experimentsData.getTestIds(), experimentsData.getVersion());
    }

    public Map<String, String> getPrefixedExperiments() {
        return collectWithPrefixes(PREFIX_EXPERIMENTS, PREFIX_TEST_ID);
    }

    public Map<String, String> getAllExperiments() {
        // An empty experiments prefix leaves experiment keys as stored, while test ids still get
        // test_id_. For example, experiment "a" and test id "a" become "a" and "test_id_a".
        return collectWithPrefixes("", PREFIX_TEST_ID);
    }

    /**
     * Later puts win on equal output keys. With the empty prefix of getAllExperiments, the stored
     * version lands on "server_date" and replaces an experiment with that exact name.
     */
    private Map<String, String> collectWithPrefixes(String experimentsPrefix, String testIdPrefix) {
        final Map<String, String> out = new HashMap<>();

        for (Map.Entry<String, ?> entry : experimentsPrefs.getAll().entrySet()) {
            if (SUFFIX_LAST_UPDATE.equals(entry.getKey())) {
                continue;
            }
            this.putPrefixedEntry(out, experimentsPrefix, entry);
        }

        for (Map.Entry<String, ?> entry : testIdsPrefs.getAll().entrySet()) {
            if (SUFFIX_LAST_UPDATE.equals(entry.getKey())) {
                continue;
            }
            // The version string is reported under the experiments prefix, for example as
            // experiments_server_date in getPrefixedExperiments.
            if (SUFFIX_SERVER_DATE.equals(entry.getKey())) {
                this.putPrefixedEntry(out, experimentsPrefix, entry);
            } else {
                this.putPrefixedEntry(out, testIdPrefix, entry);
            }
        }

        return out;
    }

    private void putPrefixedEntry(Map<String, String> map, String prefix, Map.Entry<String, ?> entry) {
        // String.valueOf turns stored int test ids into text, so a test id of 7 becomes "7".
        map.put(prefix + entry.getKey(), String.valueOf(entry.getValue()));
    }

    private void saveExperiments(Map<String, String> experiments) {
        // clear() on the editor drops every old key, including the previous timestamp, so
        // experiments missing from the new data disappear once apply runs.
        final SharedPreferences.Editor editor = experimentsPrefs.edit().clear();
        for (Map.Entry<String, String> entry : experiments.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.putLong(SUFFIX_LAST_UPDATE, clock.currentTimeMillis()).apply();
    }

    private void saveTestIds(Map<String, Integer> testIds, String version) {
        final SharedPreferences.Editor editor = testIdsPrefs.edit().clear();
        for (Map.Entry<String, Integer> entry : testIds.entrySet()) {
            // putInt unboxes the Integer, so a null test id throws NullPointerException before
            // anything is applied.
            editor.putInt(entry.getKey(), entry.getValue());
        }

        // The version is put after the test ids, so a test id keyed "server_date" is replaced by
        // it.
        editor.putLong(SUFFIX_LAST_UPDATE, clock.currentTimeMillis()).putString(SUFFIX_SERVER_DATE, version).apply();
    }

    public String getExperiment(String key) {
        // Looks up the raw stored key without the experiments_ prefix, and returns null when it is
        // absent.
        return experimentsPrefs.getString(key, null);
    }

    @Override
    public String toString() {
        // Unlike the merge methods, this lists every stored key without a prefix, including both
        // timestamps and the version, with one pair per line.
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : experimentsPrefs.getAll().entrySet()) {
            if (sb.length() > 0) {
                sb.append(",\n");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        for (Map.Entry<String, ?> entry : testIdsPrefs.getAll().entrySet()) {
            if (sb.length() > 0) {
                sb.append(",\n");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return "{\n" + sb.toString() + "\n}";
    }

    public static SharedPreferences getExperimentsPreferences(Context context) {
        // MODE_PRIVATE restricts the file to the calling app.
        return context.getSharedPreferences(CONFIGURATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTestIdsPreferences(Context context) {
        return context.getSharedPreferences(TEST_IDS_PREFERENCES, Context.MODE_PRIVATE);
    }
}
