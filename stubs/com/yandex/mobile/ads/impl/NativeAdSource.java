/*
 * Stand-in for com.yandex.mobile.ads.impl.NativeAdSource of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit nativeads.NativeAdLoaderInternal): where a native request goes.
 */
package com.yandex.mobile.ads.impl;

public enum NativeAdSource {
    AD,
    PROMO
}
