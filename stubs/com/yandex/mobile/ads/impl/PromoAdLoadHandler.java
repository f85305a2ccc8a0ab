/*
 * Stand-in for com.yandex.mobile.ads.impl.PromoAdLoadHandler of the maker's mobile ads SDK (not served). Written from
 * its caller (the first-commit nativeads.NativeAdLoaderInternal.loadPromoAd): handles a promo request for a block.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

public final class PromoAdLoadHandler extends NativeAdLoadHandler {

    private final String blockId;

    public PromoAdLoadHandler(Context context, String blockId) {
        super(context);
        this.blockId = blockId;
    }

    @Override
    public String describe() {
        return "promo ad for block " + blockId;
    }
}
