/*
 * Stand-in for com.yandex.mobile.ads.nativeads.Rating of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit NativeGenericAdView.setRatingView): a view that shows an ad's rating.
 */
package com.yandex.mobile.ads.nativeads;

public interface Rating {
}
