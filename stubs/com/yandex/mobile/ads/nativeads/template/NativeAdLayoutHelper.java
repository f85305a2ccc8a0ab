/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.NativeAdLayoutHelper of the maker's mobile ads SDK (not
 * served). Written from its caller (the first-commit NativePromoBannerView.onMeasure/setAd): layout decisions from
 * an ad's assets. An image close button takes the left side of a closable banner (a fixed 32dp space) in place of
 * the left padding.
 */
package com.yandex.mobile.ads.nativeads.template;

import com.yandex.mobile.ads.nativeads.NativeAdAssetsInternal;
import com.yandex.mobile.ads.nativeads.NativeCloseButton;

final class NativeAdLayoutHelper {

    private final NativeAdAssetsInternal adAssets;

    NativeAdLayoutHelper(NativeAdAssetsInternal adAssets) {
        this.adAssets = adAssets;
    }

    boolean hasImage() {
        return adAssets.getImage() != null;
    }

    boolean hasFixedCloseSpace(NativePromoBannerView.PromoBannerType promoBannerType) {
        NativeCloseButton closeButton = adAssets.getCloseButton();
        return promoBannerType == NativePromoBannerView.PromoBannerType.CLOSABLE
                && closeButton != null
                && closeButton.getType() == NativeCloseButton.CloseButtonType.IMAGE;
    }

    boolean hasLeftPadding(NativePromoBannerView.PromoBannerType promoBannerType) {
        return !hasFixedCloseSpace(promoBannerType);
    }
}
