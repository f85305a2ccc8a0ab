/*
 * A histogram whose samples fall into buckets bounded by a BucketRanges table, spaced
 * exponentially here and linearly in LinearHistogram. create adjusts min, max and bucket count
 * through buildParams. Spec.getOrCreate then returns the histogram already registered under the
 * name, or builds, interns and registers a new one. addSamples clamps values into the samples
 * store. snapshot copies that store, subtracts the copy from it and adds the copy to
 * unloggedSamples.
 */
package com.yandex.pulse.histogram;

import android.support.annotation.LoggingProperties;

import java.util.Locale;

class BucketedHistogram extends Histogram {
    private static final boolean assertionsDisabled = !BucketedHistogram.class.desiredAssertionStatus();
    private final BucketSamples samples;
    private final BucketSamples unloggedSamples;

    /**
     * Construction arguments for one histogram. Subclasses override createParams and
     * createHistogram to change the bucket layout and the histogram class while sharing
     * getOrCreate.
     */
    static class Spec {
        String name;
        int max;
        int min;
        int numBuckets;
        Class<? extends Histogram> type;

        Spec(String name, Class<? extends Histogram> type, int min, int max, int numBuckets) {
            this.name = name;
            this.type = type;
            this.min = min;
            this.max = max;
            this.numBuckets = numBuckets;
        }

        BucketRanges createParams() {
            // One slot more than numBuckets; the fill methods write Integer.MAX_VALUE at index
            // getBucketCount() as the closing boundary.
            BucketRanges params = new BucketRanges(this.numBuckets + 1);
            BucketedHistogram.fillExponentialBuckets(this.min, this.max, params);
            return params;
        }

        Histogram createHistogram(BucketRanges params) {
            return new BucketedHistogram(this.name, params);
        }

        /**
         * Looks the name up first, so repeated calls reuse the registered histogram. It then
         * checks that the class and, unless numBuckets is zero, the minimum, maximum and bucket
         * count match this spec; any mismatch throws IllegalStateException.
         */
        Histogram getOrCreate() {
            Histogram histogram = HistogramRegistry.findHistogram(this.name);
            if (histogram == null) {
                // From here on the interned table is used, not the one just built.
                BucketRanges params = HistogramRegistry.internBucket(createParams());
                // A zero bucket count takes the count, minimum and maximum from the table itself,
                // so the asserts below compare against real boundaries.
                if (this.numBuckets == 0) {
                    this.numBuckets = params.getBucketCount();
                    this.min = params.getBucket(1);
                    this.max = params.getBucket(this.numBuckets - 1);
                }
                assert (this.min == params.getBucket(1));
                assert (this.max == params.getBucket(this.numBuckets - 1));
                histogram = HistogramRegistry.internHistogram(createHistogram(params));
            }
            // Compares exact runtime classes, so a name registered as a LinearHistogram fails when
            // requested as a plain BucketedHistogram, and the other way round.
            if (this.type != histogram.getClass()) {
                throw new IllegalStateException("Histogram " + this.name + " has mismatched type");
            } else if (this.numBuckets == 0 || histogram.matchesParams(this.min, this.max, this.numBuckets)) {
                return histogram;
            } else {
                throw new IllegalStateException("Histogram " + this.name + " has mismatched construction arguments");
            }
        }
    }

    /**
     * Output of buildParams: the adjusted arguments plus valid, which is false when min and max
     * were swapped or the bucket count was raised or limited.
     */
    static final class BucketParams {
        public int bucketCount;
        public int max;
        public int min;
        public boolean valid;

        BucketParams() {
        }
    }

    /**
     * Both stores share the MD5 hash of the name and the same bucket table.
     */
    BucketedHistogram(String name, BucketRanges params) {
        super(name);
        this.samples = new BucketSamples(Hashes.md5Hash(name), params);
        this.unloggedSamples = new BucketSamples(this.samples.getHash(), params);
    }

    /**
     * Invalid arguments are not rejected; the histogram is still created with the adjusted values.
     */
    static Histogram create(String name, int min, int max, int bucketCount) {
        BucketParams params = buildParams(name, min, max, bucketCount);
        if (!params.valid) {
            LoggingProperties.DisableLogging();
        }
        return new Spec(name, BucketedHistogram.class, params.min, params.max, params.bucketCount).getOrCreate();
    }

    @Override
    public void addSample(int sample) {
        addSamples(sample, 1);
    }

    /**
     * Values are clamped into 0..2147483646, one below the closing Integer.MAX_VALUE boundary
     * asserted above. A non-positive count is dropped when assertions are off.
     */
    @Override
    public void addSamples(int sample, int count) {
        assert (getBucketCount(0) == 0);
        assert (getBucketCount(getNumBuckets()) == Integer.MAX_VALUE);
        assert (count > 0);
        if (sample > 2147483646) {
            sample = 2147483646;
        }
        if (sample < 0) {
            sample = 0;
        }
        if (count > 0) {
            this.samples.addCount(sample, count);
        }
    }

    /**
     * Boundary 1 is min. Each later boundary comes from the log ratio between the current boundary
     * and max, spread over the buckets still left. If rounding does not grow the value, the
     * boundary steps up by 1, so boundaries keep increasing. Example with min 1, max 100 and
     * getBucketCount() 4: the ratio ln100/2 gives boundary 2 = 10, then ln10/1 gives boundary 3 =
     * 100, and boundary 4 becomes Integer.MAX_VALUE.
     */
    static void fillExponentialBuckets(int min, int max, BucketRanges params) {
        double log_max = Math.log((double) max);
        params.setBucket(1, min);
        int numBuckets = params.getBucketCount();
        for (int i = 1; numBuckets > i + 1; i++) {
            double log_ratio = (log_max - Math.log((double) min)) / ((double) (numBuckets - (i + 1)));
            int value = (int) Math.round(Math.exp(Math.log((double) min) + log_ratio));
            if (value > min) {
                min = value;
            } else {
                min++;
            }
            params.setBucket(i + 1, min);
        }
        params.setBucket(params.getBucketCount(), Integer.MAX_VALUE);
        params.finalizeBuckets();
    }

    /**
     * Applies the clamps in order: min at least 1, max below Integer.MAX_VALUE, count below 16384,
     * min and max swapped if reversed, count raised to 3, capped at 502, then capped by the value
     * range.
     */
    static BucketParams buildParams(String name, int min, int max, int bucketCount) {
        boolean isValid = true;
        BucketParams result = new BucketParams();
        if (min < 1) {
            min = 1;
        }
        if (max >= Integer.MAX_VALUE) {
            max = 2147483646;
        }
        if (bucketCount >= 16384) {
            bucketCount = 16383;
        }
        if (min > max) {
            LoggingProperties.DisableLogging();
            isValid = false;
            int swap = min;
            min = max;
            max = swap;
        }
        if (bucketCount < 3) {
            String.format(Locale.US, "Minimum number backets was increased to 3 instead of requested %d.", new Object[]{Integer.valueOf(bucketCount)});
            LoggingProperties.DisableLogging();
            isValid = false;
            bucketCount = 3;
        }
        if (bucketCount > 502) {
            String.format(Locale.US, "Number buckets was limited to 500 instead of requested %d.", new Object[]{Integer.valueOf(bucketCount)});
            LoggingProperties.DisableLogging();
            isValid = false;
            bucketCount = 502;
        }
        // Caps the count at the number of values from min to max plus one. For example, min 1, max
        // 10 and a requested 20 buckets give range 11, so the count becomes 11 and valid becomes
        // false.
        int range = (max - min) + 2;
        if (bucketCount > range) {
            String.format(Locale.US, "Number buckets was limited to %d according to minimum and maximum value.", new Object[]{Integer.valueOf(range)});
            LoggingProperties.DisableLogging();
            isValid = false;
            bucketCount = range;
        }
        result.valid = isValid;
        result.min = min;
        result.max = max;
        result.bucketCount = bucketCount;
        return result;
    }

    BucketRanges getBucketParams() {
        return this.samples.getBucketParams();
    }

    int getBucketCount(int index) {
        return getBucketParams().getBucket(index);
    }

    /**
     * Returns bit flags. Bit 2 means boundaries 0..getNumBuckets()-1 are not strictly increasing.
     * Bit 1 means the table is not finalized. Bit 4 means the running count exceeds the bucket
     * total by more than 5. Bit 8 means the bucket total exceeds the count by more than 5.
     */
    @Override
    int getInconsistencies(HistogramSamples snapshot) {
        int inc = 0;
        int previous = -1;
        for (int i = 0; i < getNumBuckets(); i++) {
            int current = getBucketCount(i);
            if (previous >= current) {
                inc |= 2;
            }
            previous = current;
        }
        if (!getBucketParams().isFinalized()) {
            inc |= 1;
        }
        long diff = snapshot.getCount() - snapshot.getBucketTotal();
        if (diff != 0) {
            // A difference that does not fit in an int is replaced by Integer.MAX_VALUE before the
            // sign checks.
            int idiff = (int) diff;
            if (idiff != diff) {
                idiff = Integer.MAX_VALUE;
            }
            if (idiff > 0) {
                if (idiff > 5) {
                    inc |= 4;
                }
            } else if (assertionsDisabled || idiff < 0) {
                if (-idiff > 5) {
                    inc |= 8;
                }
            } else {
                throw new AssertionError();
            }
        }
        return inc;
    }

    @Override
    long getHash() {
        return this.samples.getHash();
    }

    /**
     * Compares against the values read back from the bucket table, not the arguments the histogram
     * was created with.
     */
    @Override
    boolean matchesParams(int min, int max, int bucketCount) {
        return bucketCount == getNumBuckets() && min == getMinimum() && max == getMaximum();
    }

    /**
     * With fewer than two buckets there is no boundary 1, reported as -1.
     */
    int getMinimum() {
        BucketRanges params = getBucketParams();
        if (params.getBucketCount() < 2) {
            return -1;
        }
        return params.getBucket(1);
    }

    int getMaximum() {
        BucketRanges params = getBucketParams();
        if (params.getBucketCount() < 2) {
            return -1;
        }
        return params.getBucket(params.getBucketCount() - 1);
    }

    int getNumBuckets() {
        return getBucketParams().getBucketCount();
    }

    /**
     * The copy is subtracted from samples right after it is taken, so each call returns what was
     * recorded since the previous call.
     */
    @Override
    HistogramSamples snapshot() {
        BucketSamples snapshot = newSamples();
        this.samples.subtract(snapshot);
        this.unloggedSamples.add(snapshot);
        return snapshot;
    }

    /**
     * A new store with the same hash and bucket table, filled by adding the live samples.
     */
    BucketSamples newSamples() {
        BucketSamples samples = new BucketSamples(this.samples.getHash(), getBucketParams());
        samples.add(this.samples);
        return samples;
    }
}
