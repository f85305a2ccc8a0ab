/*
 * Stand-in for com.yandex.mobile.ads.AdEventListener of the maker's mobile ads SDK (not served). Written from its
 * callers (the first-commit RawView and VastVideoView, through impl.BaseRawAdView): told how an ad view's request
 * ended. There is no ad service here, so only the failure is ever reported.
 */
package com.yandex.mobile.ads;

public interface AdEventListener {

    void onAdFailedToLoad(AdRequestError error);
}
