/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.AdViewBinder of the maker's mobile ads SDK (not served).
 * Written from its caller (the first-commit NativePromoBannerView): keeps the banner's icon and image views in step
 * with the bound ad; once bound, images that finish loading lay the two views out again.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.widget.ImageView;

final class AdViewBinder {

    private final ImageView iconView;
    private final ImageView imageView;
    private boolean bound;

    AdViewBinder(ImageView iconView, ImageView imageView) {
        this.iconView = iconView;
        this.imageView = imageView;
    }

    void bind() {
        bound = true;
        relayout();
    }

    void onImagesLoaded() {
        if (bound) {
            relayout();
        }
    }

    private void relayout() {
        iconView.requestLayout();
        imageView.requestLayout();
    }
}
