/*
 * Stand-in for com.yandex.mobile.ads.AdRawListener of the maker's mobile ads SDK (not served). Written from its
 * callers (the first-commit RawView and VastVideoView, through impl.BaseRawAdView): told how a raw ad request
 * (loadRawAd) ended. There is no ad service here, so only the failure is ever reported.
 */
package com.yandex.mobile.ads;

public interface AdRawListener {

    void onRawAdFailedToLoad(AdRequestError error);
}
