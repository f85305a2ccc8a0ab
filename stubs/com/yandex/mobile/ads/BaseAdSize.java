/*
 * Stand-in for com.yandex.mobile.ads.BaseAdSize of the maker's mobile ads SDK (not served). Written from its caller
 * (the first-commit VastVideoSize): an ad size in dp whose width or height may be the FULL_WIDTH (-1) /
 * FULL_HEIGHT (-2) markers, meaning the whole screen in that direction.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.yandex.mobile.ads.impl.AdSizeInfo;

import java.io.Serializable;

public abstract class BaseAdSize implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int width;
    private final int height;
    private final AdSizeInfo.SizeType sizeType;

    protected BaseAdSize(int width, int height, AdSizeInfo.SizeType sizeType) {
        this.width = width;
        this.height = height;
        this.sizeType = sizeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The width in dp, the screen's width when the size says FULL_WIDTH. */
    public int getWidth(Context context) {
        if (width == -1) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return Math.round(metrics.widthPixels / metrics.density);
        }
        return width;
    }

    /** The height in dp, the screen's height when the size says FULL_HEIGHT. */
    public int getHeight(Context context) {
        if (height == -2) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return Math.round(metrics.heightPixels / metrics.density);
        }
        return height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(getWidth(context) * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(getHeight(context) * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseAdSize that = (BaseAdSize) o;
        return width == that.width && height == that.height && sizeType == that.sizeType;
    }

    @Override
    public int hashCode() {
        return (31 * width + height) * 31 + sizeType.hashCode();
    }
}
