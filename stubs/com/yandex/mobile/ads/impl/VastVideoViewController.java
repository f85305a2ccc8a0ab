/*
 * Stand-in for com.yandex.mobile.ads.impl.VastVideoViewController of the maker's mobile ads SDK (not served).
 * Written from its caller (the first-commit VastVideoView): the controller of VAST video ad views; like
 * RawAdViewController it answers every request with "no ad".
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

import com.yandex.mobile.ads.AdType;

public class VastVideoViewController extends RawAdViewController {

    public VastVideoViewController(Context context, AdType adType, RawAdViewCallback callback) {
        super(context, adType, callback);
    }
}
