/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeGenericAd of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads AdBlockController, LiteAccountFactory, DiskAdView, FilesAdView, FeedAdLoader,
 * AdBlockFactory2; the first-commit template.NativePromoBannerView): a loaded ad. The stand-in loader never loads one.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeGenericAd {

    void setAdEventListener(NativeAdEventListenerInternal listener);

    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;

    NativeAdAssets getAdAssets();

    void addImageLoadingListener(NativeAdImageLoadingListener listener);

    void removeImageLoadingListener(NativeAdImageLoadingListener listener);
}
