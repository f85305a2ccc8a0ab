/*
 * Raw ad view locked to AdType.VASTVIDEO. Its createAdView gives BaseRawAdView a
 * VastVideoViewController instead of the plain controller, and all other public methods pass
 * through to the base class unchanged.
 */
package com.yandex.mobile.ads;

import android.content.Context;

import com.yandex.mobile.ads.impl.BaseRawAdView;
import com.yandex.mobile.ads.impl.RawAdViewCallback;
import com.yandex.mobile.ads.impl.RawAdViewController;
import com.yandex.mobile.ads.impl.VastVideoViewController;

public final class VastVideoView extends BaseRawAdView {
    /**
     * The type is fixed here, so unlike RawView the caller passes only a Context.
     */
    public VastVideoView(Context context) {
        super(context, AdType.VASTVIDEO);
    }

    /**
     * Returns the video-specific controller; it is typed as RawAdViewController, so the base class
     * handles it like any raw controller.
     */
    @Override
    protected final RawAdViewController createAdView(Context context, AdType adType, RawAdViewCallback builder) {
        return new VastVideoViewController(context, adType, builder);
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
     * Package-private; passes environment, host and params directly to the controller returned by
     * getController().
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
