/*
 * Stand-in for com.yandex.mobile.ads.impl.DimensionUtils of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit nativeads.template.NativePromoBannerView): dp to pixels.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
