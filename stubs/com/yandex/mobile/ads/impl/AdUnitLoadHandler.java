/*
 * Stand-in for com.yandex.mobile.ads.impl.AdUnitLoadHandler of the maker's mobile ads SDK (not served). Written from
 * its caller (the first-commit nativeads.NativeAdLoaderInternal.loadAdUnit): handles an ad-unit request.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

public final class AdUnitLoadHandler extends NativeAdLoadHandler {

    public AdUnitLoadHandler(Context context) {
        super(context);
    }

    @Override
    public String describe() {
        return "ad unit";
    }
}
