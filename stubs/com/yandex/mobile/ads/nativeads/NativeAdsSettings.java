/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdsSettings of the maker's mobile ads SDK (not served). Written
 * from its caller (the first-commit MobileNativeAds): process-wide native ad settings.
 */
package com.yandex.mobile.ads.nativeads;

public final class NativeAdsSettings {

    private static final NativeAdsSettings INSTANCE = new NativeAdsSettings();

    private volatile boolean assetsValidationEnabled = true;

    private NativeAdsSettings() {
    }

    public static NativeAdsSettings getInstance() {
        return INSTANCE;
    }

    public void setAssetsValidationEnabled(boolean assetsValidationEnabled) {
        this.assetsValidationEnabled = assetsValidationEnabled;
    }
}
