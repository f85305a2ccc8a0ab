/*
 * Stand-in for com.yandex.mobile.ads.impl.BaseRawAdView of the maker's mobile ads SDK (not served). Written from its
 * callers (the first-commit RawView and VastVideoView): an ad view holding its block, size and listeners, whose
 * requests go through the controller the subclass builds. The stand-in controller answers every request with
 * "no ad", which reaches the listeners here.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRawListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdType;
import com.yandex.mobile.ads.VastVideoSize;

public abstract class BaseRawAdView extends FrameLayout implements RawAdViewCallback {

    private final RawAdViewController controller;
    private AdEventListener adEventListener;
    private AdRawListener adRawListener;
    private VastVideoSize adSize;
    private String blockId;
    private boolean openLinksInApp;

    protected BaseRawAdView(Context context, AdType adType) {
        super(context);
        this.controller = createAdView(context, adType, this);
    }

    protected abstract RawAdViewController createAdView(Context context, AdType adType, RawAdViewCallback callback);

    protected RawAdViewController getController() {
        return controller;
    }

    public void destroy() {
        controller.destroy();
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public AdRawListener getAdRawListener() {
        return adRawListener;
    }

    public void setAdRawListener(AdRawListener adRawListener) {
        this.adRawListener = adRawListener;
    }

    public VastVideoSize getAdSize() {
        return adSize;
    }

    public void setAdSize(VastVideoSize adSize) {
        this.adSize = adSize;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void shouldOpenLinksInApp(boolean openLinksInApp) {
        this.openLinksInApp = openLinksInApp;
    }

    public void loadAd(AdRequest adRequest) {
        controller.loadAd(adRequest, blockId, false);
    }

    public void loadRawAd(AdRequest adRequest) {
        controller.loadAd(adRequest, blockId, true);
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error, boolean raw) {
        if (raw) {
            if (adRawListener != null) {
                adRawListener.onRawAdFailedToLoad(error);
            }
        } else if (adEventListener != null) {
            adEventListener.onAdFailedToLoad(error);
        }
    }
}
