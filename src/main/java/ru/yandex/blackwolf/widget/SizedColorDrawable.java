/*
 * A transparent color drawable that reports a fixed intrinsic width and height, so a layout that
 * sizes dividers or spacers by intrinsic size gets exactly those pixels.
 */
package ru.yandex.blackwolf.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class SizedColorDrawable extends ColorDrawable {

    private int width;
    private int height;

    public SizedColorDrawable(int width, int height) {
        super(Color.TRANSPARENT);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
