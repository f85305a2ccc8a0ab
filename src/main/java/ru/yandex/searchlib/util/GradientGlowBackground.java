package ru.yandex.searchlib.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Glow behind the preview on the dark splash: a GradientGlowDrawable inset by its glow radius so
 * the outer blur stays inside the view. The widget preview is a card with rounder corners than the
 * bar preview.
 */
public class GradientGlowBackground {

    private static final int START_COLOR = 0xFF7B61FF;
    private static final int END_COLOR = 0xFF00B3FF;

    public static Drawable createBackground(final boolean widget, final Resources resources) {
        final float density = resources.getDisplayMetrics().density;
        final float glowRadius = 12 * density;
        final GradientGlowDrawable drawable = new GradientGlowDrawable(glowRadius,
                (widget ? 8 : 2) * density, START_COLOR, END_COLOR);
        drawable.insetLeft = glowRadius;
        drawable.insetTop = glowRadius;
        drawable.insetRight = glowRadius;
        drawable.insetBottom = glowRadius;
        drawable.updateGlowRect();
        return drawable;
    }
}
