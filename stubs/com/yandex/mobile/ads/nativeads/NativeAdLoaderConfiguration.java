/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration of the maker's mobile ads SDK (not served). Written from its
 * callers (ru.yandex.blackwolf.ads.NativeAdUtilsKt, the first-commit NativeAdLoaderInternal): the ad
 * block a loader asks for.
 */
package com.yandex.mobile.ads.nativeads;

public final class NativeAdLoaderConfiguration {

    private final String blockId;
    private final boolean imageSizesAutomatic;

    private NativeAdLoaderConfiguration(String blockId, boolean imageSizesAutomatic) {
        this.blockId = blockId;
        this.imageSizesAutomatic = imageSizesAutomatic;
    }

    public String getBlockId() {
        return blockId;
    }

    public static final class Builder {
        private final String blockId;
        private final boolean imageSizesAutomatic;

        public Builder(String blockId, boolean imageSizesAutomatic) {
            this.blockId = blockId;
            this.imageSizesAutomatic = imageSizesAutomatic;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(blockId, imageSizesAutomatic);
        }
    }
}
