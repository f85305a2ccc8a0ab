/*
 * Merges a base appearance with an optional custom one into a new appearance, field by field,
 * where a custom value wins only when it is set. When the custom argument is null or equal to the
 * base, the base instance itself is returned.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.text.TextUtils;

import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

final class AppearanceMerger {

    /**
     * The base must be non-null because equals is called on it. A null custom width constraint
     * keeps the base constraint.
     */
    public static ImageAppearance mergeImageAppearance(ImageAppearance imageAppearance,
                                                       ImageAppearance customAppearance) {
        if (customAppearance != null && !imageAppearance.equals(customAppearance)) {
            SizeConstraint customSizeConstraint = customAppearance.getWidthConstraint();
            ImageAppearance.Builder builder = new ImageAppearance.Builder();
            builder.setWidthConstraint(customSizeConstraint == null
                    ? imageAppearance.getWidthConstraint()
                    : customSizeConstraint);

            imageAppearance = builder.build();
        }
        return imageAppearance;
    }

    static TextAppearance mergeTextAppearance(TextAppearance textAppearance,
                                              TextAppearance customAppearance) {
        // A text color of 0 keeps the base color, and a size below 1 keeps the base size; NaN
        // fails the >= test, so it does too, and a custom size of 0.5 also yields the base size. A
        // null or empty family keeps the base family, but the font style always comes from the
        // custom appearance, even when it is 0.
        if (customAppearance != null && !textAppearance.equals(customAppearance)) {
            int customTextColor = customAppearance.getTextColor();
            float customTextSize = customAppearance.getTextSize();
            String customFontFamilyName = customAppearance.getFontFamilyName();
            int customFontStyle = customAppearance.getFontStyle();

            TextAppearance.Builder builder = new TextAppearance.Builder();
            builder.setTextColor(customTextColor == 0
                    ? textAppearance.getTextColor()
                    : customTextColor);
            builder.setTextSize(!(customTextSize >= 1f)
                    ? textAppearance.getTextSize()
                    : customTextSize);
            builder.setFontFamilyName(TextUtils.isEmpty(customFontFamilyName)
                    ? textAppearance.getFontFamilyName()
                    : customFontFamilyName);
            builder.setFontStyle(customFontStyle);

            textAppearance = builder.build();
        }
        return textAppearance;
    }
}
