/*
 * Computes the width left for content inside a View after subtracting its left and right padding.
 */
package ru.yandex.blackwolf.ads;

import android.view.View;

public final class ViewPaddingUtils {
    public static final int getContentWidth(View $this$contentWidth) {
        return computeContentWidth($this$contentWidth);
    }

    private static final int computeContentWidth(View computeContentWidth) {
        // Before layout getWidth is 0, so the result can be negative.
        return (computeContentWidth.getWidth() - computeContentWidth.getPaddingLeft()) - computeContentWidth.getPaddingRight();
    }
}
