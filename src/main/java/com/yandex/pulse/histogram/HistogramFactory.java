package com.yandex.pulse.histogram;

/* A histogram that keeps its samples sparsely, as counts per sample value.
 */
class HistogramFactory extends Histogram {
    private final Object lock = new Object();
    private final SparseSamples liveCounts;
    /* Accumulates every snapshot taken from liveCounts.
     */
    private final SparseSamples unloggedCounts;

    HistogramFactory(String name) {
        super(name);

        liveCounts = new SparseSamples(Hashes.md5Hash(name));
        // Both sample sets carry the same hash, derived from the name.
        unloggedCounts = new SparseSamples(liveCounts.getHash());
    }

    /* Creates a new instance or returns an instance that has already been
     * created with the given name
     */
    static Histogram getOrCreate(String name) {
        Histogram histogram = HistogramRegistry.findHistogram(name);
        if (histogram == null) {
            // If another thread registered the same name first, internHistogram returns that
            // histogram and this new one is dropped.
            histogram = HistogramRegistry.internHistogram(new HistogramFactory(name));
        }

        // The name may already be registered by a histogram of another type.
        if (!(histogram instanceof HistogramFactory)) {
            throw new IllegalStateException("Already registered as non-sparse histogram");
        }
        return histogram;
    }

    @Override
    public void addSample(int value) {
        addSamples(value, 1);
    }

    @Override
    public void addSamples(int value, int count) {
        // The assert only runs with assertions enabled. The check below drops non-positive counts
        // in every build.
        assert(count > 0);
        if (count <= 0) {
            return;
        }

        synchronized (lock) {
            liveCounts.addCount(value, count);
        }
    }

    @Override
    long getHash() {
        return liveCounts.getHash();
    }

    /* A sparse histogram never matches bucket parameters.
     */
    @Override
    boolean matchesParams(int lowVal, int highVal, int nBuckets) {
        return false;
    }

    @Override
    HistogramSamples snapshot() {
        SparseSamples snapshot = new SparseSamples(getHash());

        // Copy, subtract and accumulate share one lock, so no addSamples call can land between the
        // copy and the subtraction.
        synchronized (lock) {
            snapshot.add(liveCounts);
            liveCounts.subtract(snapshot);

            unloggedCounts.add(snapshot);
        }

        return snapshot;
    }
}
