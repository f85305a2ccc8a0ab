/*
 * Stand-in for com.yandex.mobile.ads.impl.TextAppearanceStyler of the maker's mobile ads SDK (not served). Written
 * from its caller (the first-commit nativeads.template.NativePromoBannerView): applies template appearances to
 * views.
 */
package com.yandex.mobile.ads.impl;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

public final class TextAppearanceStyler {

    /** Colour, size in sp and typeface (family name, or the default family, in the given style). */
    public static void applyTextAppearance(TextView view, TextAppearance appearance) {
        view.setTextColor(appearance.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, appearance.getTextSize());
        String family = appearance.getFontFamilyName();
        view.setTypeface(family != null
                ? Typeface.create(family, appearance.getFontStyle())
                : Typeface.defaultFromStyle(appearance.getFontStyle()));
    }

    public static void applyBannerAppearance(View view, BannerAppearance appearance) {
        view.setBackgroundColor(appearance.getBackgroundColor());
    }
}
