package com.yandex.pulse.histogram;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Process-wide registry of histograms by name and of shared bucket parameters. Every access goes
 * through the static lock.
 */
public class HistogramRegistry {
    private static HistogramRegistry instance;
    private static final Object lock = new Object();

    private final androidx.collection.SimpleArrayMap<String, Histogram> histogramsByName;
    private final androidx.collection.SimpleArrayMap<BucketRanges, BucketRanges> bucketsByKey;
    private final HistogramRegistry parentInstance;

    private HistogramRegistry() {
        histogramsByName = new androidx.collection.SimpleArrayMap<>();
        bucketsByKey = new androidx.collection.SimpleArrayMap<>();
        // A new registry keeps the current instance as its parent and replaces it. ensureInstance
        // only builds one when none exists, so there the parent is null.
        parentInstance = instance;
        instance = this;
    }

    private static final Comparator<Histogram> nameComparator = (g1, g2) -> compareByName(g1, g2);

    private static int compareByName(Histogram g1, Histogram g2) {
        return g1.getName().compareTo(g2.getName());
    }

    /**
     * Returns the first registered BucketRanges equal to key, so equal parameters end up sharing
     * one instance.
     */
    static BucketRanges internBucket(BucketRanges key) {
        assert(key.isValid());

        synchronized (lock) {
            ensureInstance();
            BucketRanges value = instance.bucketsByKey.get(key);
            if (value == null) {
                instance.bucketsByKey.put(key, key);
            } else {
                key = value;
            }
        }

        return key;
    }

    /* Caches a unique copy of the Histogram.  If one with the same name has
     * already been cached, that one is returned instead of |histogram|.
     */
    static Histogram internHistogram(Histogram histogram) {
        synchronized (lock) {
            ensureInstance();
            Histogram value = instance.histogramsByName.get(histogram.getName());
            if (value == null) {
                instance.histogramsByName.put(histogram.getName(), histogram);
            } else {
                histogram = value;
            }
        }
        return histogram;
    }

    static Histogram findHistogram(String name) {
        synchronized (lock) {
            ensureInstance();
            return instance.histogramsByName.get(name);
        }
    }

    /* Retrieves all registered <code>Histogram</code>s, sorted by name, and sends
     * them to the <code>ReportSender</code>.
     */
    public static void collectHistograms(ReportSender reportSender) {
        // getAllHistograms returns a fresh array, so sorting it in place leaves the registry
        // untouched.
        reportSender.send(sortByName(getAllHistograms()));
    }

    /* Returns a copy of all cached histograms.
     */
    static Histogram[] getAllHistograms() {
        synchronized (lock) {
            ensureInstance();
            // Copying under the lock keeps the array's size and contents consistent with
            // concurrent internHistogram calls.
            Histogram[] array = new Histogram[instance.histogramsByName.size()];

            for (int i = 0; i < array.length; ++i) {
                array[i] = instance.histogramsByName.valueAt(i);
            }

            return array;
        }
    }

    static Histogram[] sortByName(Histogram[] histograms) {
        Arrays.sort(histograms, nameComparator);
        return histograms;
    }

    private static void ensureInstance() {
        if (instance != null) {
            return;
        }

        // The constructor installs itself as the instance.
        HistogramRegistry registry = new HistogramRegistry();
        assert(registry == instance);
    }
}
