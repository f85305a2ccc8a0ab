/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAppInstallAd of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads DiskAdView, LiteAccountFactory, NativeAdUtilsKt): an app-install ad.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeAppInstallAd extends NativeGenericAd {
}
