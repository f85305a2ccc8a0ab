/*
 * Stand-in for com.yandex.mobile.ads.nativeads.PromoBannerAd of the maker's mobile ads SDK (not served). Written from
 * its caller (the first-commit template.NativePromoBannerView): a promo ad shown in the promo banner template.
 */
package com.yandex.mobile.ads.nativeads;

public interface PromoBannerAd extends NativeGenericAd {
}
