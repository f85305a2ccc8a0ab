/*
 * Forwards drawing, sizing, alpha, colour filter, opacity and state to one wrapped drawable. The
 * wrapper also relays that drawable's invalidate and schedule requests upward as its own, through
 * whatever callback the wrapper itself has. The constructor installs the wrapper as the inner
 * drawable's callback, which closes this loop, so redraws and animation frames asked for by the
 * inner drawable reach the view that hosts the wrapper.
 */
package ru.yandex.searchlib.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws another drawable in its own bounds; subclasses decorate the drawing.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
    private final Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
        // This replaces any callback the drawable had before. It is what routes the drawable's
        // invalidateSelf and scheduleSelf calls into the three callback methods below.
        drawable.setCallback(this);
    }

    public Drawable getWrappedDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The inner drawable gets its bounds only through this override, so setting bounds on the
        // wrapper is the way to size and place the inner one.
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored: any invalidation from the wrapped drawable is reported as
        // an invalidation of the wrapper.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
