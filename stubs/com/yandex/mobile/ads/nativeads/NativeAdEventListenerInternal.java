/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdEventListenerInternal of the maker's mobile ads SDK (not served). Written from its
 * implementer (ru.yandex.blackwolf.ads.AdBlockController): told what happens to a shown ad.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeAdEventListenerInternal {

    void closeNativeAd();

    void onAdImpressionTracked();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdOpened();
}
