/*
 * Draws a filled circle with another drawable centred on it; the intrinsic size is set by hand,
 * not taken from the icon. Alpha reaches both the circle and the icon, while a colour filter
 * reaches only the icon.
 */
package ru.yandex.searchlib.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A circle of one colour filling the bounds, with the icon (at its own bounds' size) drawn in
 * the centre.
 */
public class ColoredCircleIconDrawable extends Drawable {

    private final Drawable icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no intrinsic size, so until the setters are called the drawable takes whatever
     * bounds it is given.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    public ColoredCircleIconDrawable(final Drawable icon, final int color) {
        this.icon = icon;
        paint.setColor(color);
    }

    public void setIntrinsicWidth(final int width) {
        intrinsicWidth = width;
    }

    public void setIntrinsicHeight(final int height) {
        intrinsicHeight = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        // The radius is half the shorter side: in 100x60 bounds it is 30, so the circle touches
        // only the top and bottom edges.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, paint);
        final int iconWidth = icon.getBounds().width();
        final int iconHeight = icon.getBounds().height();
        final int save = canvas.save();
        // Subtracting the icon's left and top cancels any offset in its bounds; a 24x24 icon at
        // 0,0 in 100x100 bounds moves by 38,38.
        canvas.translate(bounds.centerX() - iconWidth / 2f - icon.getBounds().left,
                bounds.centerY() - iconHeight / 2f - icon.getBounds().top);
        icon.draw(canvas);
        // Undoes the translate so that later drawing on this canvas is not shifted.
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
