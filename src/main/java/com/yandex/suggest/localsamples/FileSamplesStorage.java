/*
 * Keeps sample texts in a map from timestamp to text, cached in memory and stored as a JSON array
 * of objects with "text" and "time" in the file ssdk_samples under the given directory. getSamples
 * loads the map once. It reads from the file, or, when the file is absent, from the SampleSource,
 * and then writes those defaults out at once. removeSample edits the cached map and rewrites the
 * whole file. Changes to the cache are made while holding lock.
 */
package com.yandex.suggest.localsamples;

import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.util.CollectionUtils;
import com.yandex.suggest.util.IoUtils;
import com.yandex.suggest.util.ReverseLongComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Samples storage which saves samples to json file with timestamp.
 * At first creation default samples will be added.
 */
public class FileSamplesStorage implements SamplesStorage {

    private final SampleSource samplesSource;
    private final File file;
    private final Object lock = new Object();

    /**
     * Null until the first getSamples call. It is volatile so that the unlocked null check in
     * getSamples sees a fully assigned map.
     */
    volatile Map<Long, String> cache = null;

    public FileSamplesStorage(final SampleSource samplesSource, final File dir) {
        this.samplesSource = samplesSource;
        file = new File(dir, "ssdk_samples");
    }

    /**
     * Write failures are only logged, so after an error the in-memory map can differ from the
     * file.
     */
    private void saveSamples(Map<Long, String> samples) {
        try {
            JSONArray jsonArray = new JSONArray();

            for (Map.Entry<Long, String> sample : samples.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", sample.getValue());
                jsonObject.put("time", sample.getKey());

                jsonArray.put(jsonObject);
            }
            IoUtils.writeFile(file, jsonArray.toString());

            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:SamplesStorage]", "Samples are saved to file: '" + file + "': '" + samples + "'");
            }
        } catch (JSONException | IOException e) {
            DebugLog.logDebugThrowable("[SSDK:SamplesStorage]", "Local samples write error", e);
        }
    }

    private Map<Long, String> loadSamples() {
        // samples file does not exist if it's called first time
        return file.exists() ? readSamplesFile() : defaultSamples();
    }

    /**
     * Assigns the keys -1, -2, -3 and so on in source order, so samples a, b and c become -1:a,
     * -2:b and -3:c. Duplicate texts still get distinct keys.
     */
    private Map<Long, String> defaultSamples() {
        long timestamp = -1;
        Map<Long, String> samples = new TreeMap<>(new ReverseLongComparator());
        for (String sample : samplesSource.getSamples()) {
            samples.put(timestamp, sample);
            timestamp--;
        }
        return samples;
    }

    /**
     * On a read or parse error, the entries parsed before the failure are returned, so a corrupt
     * file yields a partial or empty map rather than the defaults. Entries with the same time
     * overwrite each other.
     */
    private Map<Long, String> readSamplesFile() {
        Map<Long, String> samples = new TreeMap<>(new ReverseLongComparator());
        try {
            String json = IoUtils.readFile(file);
            JSONArray jsonSamples = new JSONArray(json);
            for (int i = 0, length = jsonSamples.length(); i < length; i++) {
                JSONObject jsonSample = jsonSamples.getJSONObject(i);
                samples.put(jsonSample.getLong("time"), jsonSample.getString("text"));
            }
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:SamplesStorage]", "Samples are read from file: '" + samples + "'");
            }
        } catch (JSONException | IOException e) {
            DebugLog.logDebugThrowable("[SSDK:SamplesStorage]", "Local samples read error", e);
        }
        return samples;
    }

    @Override
    public List<String> getSamples() {
        // Double-checked load: the file is written when it does not exist yet so defaults persist
        // and later runs read the file.
        if (cache == null) {
            synchronized (lock) {
                if (cache == null) {
                    // Checked before loading because loadSamples does not report which branch it
                    // took.
                    final boolean fileExisted = file.exists();
                    final Map<Long, String> loadedSamples = loadSamples();
                    if (!fileExisted) {
                        saveSamples(loadedSamples);
                    }
                    cache = loadedSamples;
                }
            }
        }
        synchronized (lock) {
            // Copies while holding the lock so that a concurrent removeSample cannot change the
            // map during the copy. Each caller gets its own list.
            return new ArrayList<>(cache.values());
        }
    }

    @Override
    public void removeSample(String sample) {
        synchronized (lock) {
            // Before the first getSamples call nothing is loaded, so the call does nothing and the
            // file is left untouched.
            if (cache == null) {
                return;
            }
            // Only the key returned by CollectionUtils.findKeyByValue is removed, so one call
            // removes one entry even if the text occurs more than once.
            Long key = CollectionUtils.findKeyByValue(cache, sample);
            if (key != null) {
                cache.remove(key);
                saveSamples(cache);
            }
        }
    }
}
