/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdAssets of the maker's mobile ads SDK (not served). Written
 * from its callers (the first-commit NativeAdAssetsInternal, template.NativePromoBannerView, NativeGenericAd's
 * users): the parts of a loaded ad; of them the callers read only the image.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdAssets {

    private NativeAdImage image;

    NativeAdAssets() {
    }

    public NativeAdImage getImage() {
        return image;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NativeAdAssets that = (NativeAdAssets) obj;
        return image != null ? image.equals(that.image) : that.image == null;
    }

    @Override
    public int hashCode() {
        return image != null ? image.hashCode() : 0;
    }
}
