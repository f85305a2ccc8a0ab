/*
 * Public raw ad view for any AdType. createAdView gives BaseRawAdView a plain RawAdViewController,
 * and every other public method passes straight through to the base class.
 */
package com.yandex.mobile.ads;

import android.content.Context;

import com.yandex.mobile.ads.impl.BaseRawAdView;
import com.yandex.mobile.ads.impl.RawAdViewCallback;
import com.yandex.mobile.ads.impl.RawAdViewController;

public final class RawView extends BaseRawAdView {
    public RawView(Context context, AdType adType) {
        super(context, adType);
    }

    /**
     * Factory hook for the base class; it builds a plain controller from the given context, ad
     * type and callback, with no format-specific subclass.
     */
    @Override
    protected final RawAdViewController createAdView(Context context, AdType adType, RawAdViewCallback builder) {
        return new RawAdViewController(context, adType, builder);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    @Override
    public final AdEventListener getAdEventListener() {
        return super.getAdEventListener();
    }

    @Override
    public final AdRawListener getAdRawListener() {
        return super.getAdRawListener();
    }

    /**
     * The size is typed as VastVideoSize for every ad type this view handles.
     */
    @Override
    public final VastVideoSize getAdSize() {
        return super.getAdSize();
    }

    @Override
    public final String getBlockId() {
        return super.getBlockId();
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        super.loadAd(adRequest);
    }

    @Override
    public final void loadRawAd(AdRequest adRequest) {
        super.loadRawAd(adRequest);
    }

    @Override
    public final void setAdEventListener(AdEventListener adEventListener) {
        super.setAdEventListener(adEventListener);
    }

    @Override
    public final void setAdRawListener(AdRawListener adRawListener) {
        super.setAdRawListener(adRawListener);
    }

    /**
     * Package-private, so only code in com.yandex.mobile.ads can call it; the environment, host
     * and params go directly to the controller from getController(), not through a base-class
     * setter.
     */
    final void setAdRequestEnvironment(String environment, String host, String params) {
        getController().setAdRequestEnvironment(environment, host, params);
    }

    @Override
    public final void setAdSize(VastVideoSize adSize) {
        super.setAdSize(adSize);
    }

    @Override
    public final void setBlockId(String blockId) {
        super.setBlockId(blockId);
    }

    @Override
    public final void shouldOpenLinksInApp(boolean z) {
        super.shouldOpenLinksInApp(z);
    }
}
