/*
 * Stand-in for com.yandex.mobile.ads.impl.NativeResponseType of the maker's mobile ads SDK (not served). Written from
 * its caller (the first-commit nativeads.NativeAdLoaderInternal): the kind of answer a native request expects.
 */
package com.yandex.mobile.ads.impl;

public enum NativeResponseType {
    AD,
    AD_UNIT
}
