/*
 * Stand-in for com.yandex.mobile.ads.nativeads.BaseNativeAdView of the maker's mobile ads SDK (not served). Written
 * from its callers (the first-commit NativeGenericAdView and template.NativePromoBannerView): the layout a native
 * ad is shown in, holding the ad bound to it.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseNativeAdView<T> extends FrameLayout {

    private T nativeAd;

    public BaseNativeAdView(Context context) {
        super(context);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getNativeAd() {
        return nativeAd;
    }

    /** Called by the ad as it binds itself to this view (NativeAdViewBindable.bindView). */
    protected void setNativeAd(T nativeAd) {
        this.nativeAd = nativeAd;
    }
}
