/*
 * BucketedHistogram variant whose boundaries are evenly spaced between min and max. LinearSpec
 * swaps in the linear fill and the LinearHistogram class while reusing Spec.getOrCreate and its
 * registry checks.
 */
package com.yandex.pulse.histogram;

class LinearHistogram extends BucketedHistogram {
    private static final boolean assertionsDisabled = !LinearHistogram.class.desiredAssertionStatus();

    static class LinearSpec extends Spec {
        LinearSpec(String name, int min, int max, int numBuckets) {
            super(name, LinearHistogram.class, min, max, numBuckets);
        }

        @Override
        BucketRanges createParams() {
            BucketRanges params = new BucketRanges(this.numBuckets + 1);
            LinearHistogram.fillLinearBuckets(this.min, this.max, params);
            return params;
        }

        @Override
        Histogram createHistogram(BucketRanges params) {
            return new LinearHistogram(this.name, params);
        }
    }

    LinearHistogram(String name, BucketRanges params) {
        super(name, params);
    }

    /**
     * Boundary i weights min and max by its distance from each end, then rounds half up by adding
     * 0.5 before truncating. Boundary 1 is min and boundary getBucketCount() - 1 is max. Example
     * with getBucketCount() 4, min 1 and max 10: boundaries are 1, (1 + 10) / 2 = 5.5, which
     * becomes 6, then 10 and Integer.MAX_VALUE.
     */
    static void fillLinearBuckets(int min, int max, BucketRanges params) {
        double minValue = (double) min;
        double maxValue = (double) max;
        int numBuckets = params.getBucketCount();
        for (int i = 1; i < numBuckets; i++) {
            // Linear interpolation between min and max over the inner buckets.
            params.setBucket(i, (int) (((((double) (numBuckets - 1 - i)) * minValue) + (((double) (i - 1)) * maxValue)) / ((double) (numBuckets - 2)) + 0.5d));
        }
        params.setBucket(params.getBucketCount(), Integer.MAX_VALUE);
        params.finalizeBuckets();
    }

    /**
     * Unlike BucketedHistogram.create, invalid adjusted arguments fail an assertion; with
     * assertions off the adjusted values are used.
     */
    static Histogram createLinear(String name, int minimum, int largest, int bucketCount) {
        BucketParams params = buildParams(name, minimum, largest, bucketCount);
        if (assertionsDisabled || params.valid) {
            return new LinearSpec(name, params.min, params.max, params.bucketCount).getOrCreate();
        }
        throw new AssertionError();
    }
}
