/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdViewBindable of the maker's mobile ads SDK (not served).
 * Written from its caller (the first-commit template.NativePromoBannerView.setAd): an ad that binds itself to a
 * template view.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeAdViewBindable {

    void bindView(BaseNativeAdView<?> view) throws NativeAdException;
}
