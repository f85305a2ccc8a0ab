/*
 * Immutable value object holding three album feature switches. Equality, hashing and the string
 * form are all based on the values, so two configs with the same switches compare equal and hash
 * alike.
 */
package ru.yandex.blackwolf.gallery;

public final class AlbumsFeatureConfig {
    private final boolean cloudyBucketsEnabled;
    private final boolean geoAlbumsEnabled;
    private final boolean unviewedCountersEnabled;

    /**
     * The constructor takes unviewedCountersEnabled second and geoAlbumsEnabled third, which
     * differs from the field declaration order, so callers must pass the booleans in this order.
     */
    public AlbumsFeatureConfig(boolean cloudyBucketsEnabled, boolean unviewedCountersEnabled, boolean geoAlbumsEnabled) {
        this.cloudyBucketsEnabled = cloudyBucketsEnabled;
        this.unviewedCountersEnabled = unviewedCountersEnabled;
        this.geoAlbumsEnabled = geoAlbumsEnabled;
    }

    public final boolean getCloudyBucketsEnabled() {
        return this.cloudyBucketsEnabled;
    }

    public final boolean getUnviewedCountersEnabled() {
        return this.unviewedCountersEnabled;
    }

    public final boolean getGeoAlbumsEnabled() {
        return this.geoAlbumsEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equal only to another AlbumsFeatureConfig whose three flags all match; null and other
        // types fail the instanceof test.
        if ((other instanceof AlbumsFeatureConfig) && this.cloudyBucketsEnabled == ((AlbumsFeatureConfig) other).cloudyBucketsEnabled && this.unviewedCountersEnabled == ((AlbumsFeatureConfig) other).unviewedCountersEnabled && this.geoAlbumsEnabled == ((AlbumsFeatureConfig) other).geoAlbumsEnabled) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cloudy = this.cloudyBucketsEnabled ? 1 : 0;
        int unviewed = this.unviewedCountersEnabled ? 1 : 0;
        int geo = this.geoAlbumsEnabled ? 1 : 0;
        // Base-31 hash over the 0/1 flags in constructor order. For example, cloudy=1, unviewed=0,
        // geo=1 gives (1*31+0)*31+1 = 962, and each of the eight flag combinations yields a
        // distinct value.
        return ((cloudy * 31) + unviewed) * 31 + geo;
    }

    @Override
    public String toString() {
        return "AlbumsFeatureConfig(cloudyBucketsEnabled=" + this.cloudyBucketsEnabled + ", unviewedCountersEnabled=" + this.unviewedCountersEnabled + ", geoAlbumsEnabled=" + this.geoAlbumsEnabled + ")";
    }
}
