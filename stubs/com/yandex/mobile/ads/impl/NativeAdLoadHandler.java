/*
 * Stand-in for the load handlers of the maker's mobile ads SDK (not served), the common type of AdUnitLoadHandler
 * and PromoAdLoadHandler that nativeads.NativeAdLoader.requestAd takes (written from the first-commit
 * nativeads.NativeAdLoaderInternal): what a native request is for. No response ever arrives here, so a handler
 * only names its request.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

public abstract class NativeAdLoadHandler {

    protected final Context context;

    protected NativeAdLoadHandler(Context context) {
        this.context = context;
    }

    public abstract String describe();
}
