/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeContentAd of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads DiskAdView, LiteAccountFactory, NativeAdUtilsKt): a content ad.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeContentAd extends NativeGenericAd {
}
