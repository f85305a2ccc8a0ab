/*
 * Adds two request paths to NativeAdLoader, ad-unit loads and promo loads. Each picks its own
 * handler, response type and source and then calls requestAd.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.impl.AdUnitLoadHandler;
import com.yandex.mobile.ads.impl.NativeAdSource;
import com.yandex.mobile.ads.impl.NativeResponseType;
import com.yandex.mobile.ads.impl.PromoAdLoadHandler;

public class NativeAdLoaderInternal extends NativeAdLoader {
    /**
     * Kept so that loadPromoAd can read the block id.
     */
    private final NativeAdLoaderConfiguration configuration;

    public NativeAdLoaderInternal(Context context, NativeAdLoaderConfiguration nativeAdLoaderConfiguration) {
        super(context, nativeAdLoaderConfiguration);
        this.configuration = nativeAdLoaderConfiguration;
    }

    public void loadAdUnit(AdRequest adRequest) {
        requestAd(adRequest, new AdUnitLoadHandler(this.context), NativeResponseType.AD_UNIT, NativeAdSource.AD);
    }

    /**
     * The promo handler gets the block id from the configuration given at construction; the
     * ad-unit handler gets only the context.
     */
    public void loadPromoAd(AdRequest adRequest) {
        requestAd(adRequest, new PromoAdLoadHandler(this.context, this.configuration.getBlockId()), NativeResponseType.AD, NativeAdSource.PROMO);
    }
}
