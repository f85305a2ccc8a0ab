/*
 * Static entry point that turns native asset validation on or off on the shared NativeAdsSettings
 * instance.
 */
package com.yandex.mobile.ads.nativeads;

public class MobileNativeAds {
    public static void setAssetsValidationEnabled(boolean isAssetsValidationEnabled) {
        NativeAdsSettings.getInstance().setAssetsValidationEnabled(isAssetsValidationEnabled);
    }
}
