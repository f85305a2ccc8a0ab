/*
 * Fixed-type ad size used by the raw and VAST video views. Every accessor defers to BaseAdSize,
 * and FULL_SCREEN pairs the full-width and full-height values.
 */
package com.yandex.mobile.ads;

import android.content.Context;

import com.yandex.mobile.ads.impl.AdSizeInfo;

public final class VastVideoSize extends BaseAdSize {
    /**
     * Built from the literals -1 and -2, which equal FULL_WIDTH and FULL_HEIGHT below, so
     * declaration order does not affect its value.
     */
    public static final VastVideoSize FULL_SCREEN = new VastVideoSize(-1, -2);
    public static final int FULL_HEIGHT = -2;
    public static final int FULL_WIDTH = -1;
    private static final long serialVersionUID = -2061884997049823456L;

    /**
     * Every size made here, FULL_SCREEN included, is tagged SizeType.FIXED, whatever width and
     * height are given.
     */
    public VastVideoSize(int width, int height) {
        super(width, height, AdSizeInfo.SizeType.FIXED);
    }

    @Override
    public final int getHeight() {
        return super.getHeight();
    }

    @Override
    public final int getHeight(Context context) {
        return super.getHeight(context);
    }

    @Override
    public final int getHeightInPixels(Context context) {
        return super.getHeightInPixels(context);
    }

    @Override
    public final int getWidth() {
        return super.getWidth();
    }

    @Override
    public final int getWidth(Context context) {
        return super.getWidth(context);
    }

    @Override
    public final int getWidthInPixels(Context context) {
        return super.getWidthInPixels(context);
    }
}
