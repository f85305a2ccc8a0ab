/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdImage of the maker's mobile ads SDK (not served). Written from
 * its caller (the first-commit template.NativePromoBannerView): an ad image and its size in pixels.
 */
package com.yandex.mobile.ads.nativeads;

public final class NativeAdImage {

    private final int width;
    private final int height;

    public NativeAdImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NativeAdImage that = (NativeAdImage) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
