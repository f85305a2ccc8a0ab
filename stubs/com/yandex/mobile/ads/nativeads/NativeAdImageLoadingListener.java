/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdImageLoadingListener of the maker's mobile ads SDK (not
 * served). Written from its caller (the first-commit template.NativePromoBannerView): told when an ad's images have
 * loaded.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeAdImageLoadingListener {

    void onFinishLoadingImages();
}
