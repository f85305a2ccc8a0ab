/*
 * Stand-in for com.yandex.mobile.ads.impl.RawAdViewCallback of the maker's mobile ads SDK (not served). Written from
 * its callers (the first-commit RawView and VastVideoView, impl.BaseRawAdView): how a RawAdViewController reports
 * the end of a request back to its view.
 */
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.AdRequestError;

public interface RawAdViewCallback {

    void onAdFailedToLoad(AdRequestError error, boolean raw);
}
