/*
 * An ImageView that can be brightened by a translucent white tint and that animates this tint
 * while pressed. setBrightness puts a cached SRC_ATOP colour filter on a Paint exposed through
 * getBitmapPaint. This class never draws with that paint itself, so the effect appears only where
 * a subclass draws with it. setPressed animates brightness up to 100 over 200 ms and resets it to
 * 0 on release.
 */
package com.yandex.suggest.richview.horizontal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class BrightnessImageView extends ImageView
{
    private static final TimeInterpolator pressInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Static and shared by every instance, keyed by brightness, so repeated animation frames reuse
     * filters instead of allocating new ones.
     */
    private static final SparseArray<ColorFilter> filterCache = new SparseArray<>();

    private final Paint paint = new Paint();

    private int brightness = 0;

    private boolean pressed = false;
    private Animator pressAnimator;

    public BrightnessImageView(final Context context)
    {
        super(context);
    }

    public BrightnessImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BrightnessImageView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public Paint getBitmapPaint()
    {
        return paint;
    }

    /**
     * Аналог alpha для ImageView, только с увеличением яркости
     *
     * @param brightness 0..255
     */
    public void setBrightness(final int brightness)
    {
        // Setting the same value returns early without invalidating.
        if (this.brightness != brightness) {
            this.brightness = brightness;

            if (this.brightness != 0) {
                ColorFilter filter = filterCache.get(this.brightness);

                if (filter == null) {
                    // The brightness becomes the alpha of white, so 100 overlays white at about
                    // 39% opacity, and SRC_ATOP keeps transparent pixels transparent.
                    filter = new PorterDuffColorFilter(Color.argb(this.brightness, 255, 255, 255),
                                    PorterDuff.Mode.SRC_ATOP);
                    filterCache.put(this.brightness, filter);
                }

                paint.setColorFilter(filter);
            } else {
                paint.setColorFilter(null);
            }

            invalidate();
        }
    }

    @Override
    public void setPressed(final boolean pressed)
    {
        // Repeated calls with the same state are ignored, so a stream of pressed events does not
        // restart the animation.
        if (this.pressed == pressed) {
            return;
        }

        this.pressed = pressed;

        if (this.pressed) {
            // ObjectAnimator finds setBrightness by the property name "brightness", so renaming
            // that method stops the press animation from working.
            pressAnimator = ObjectAnimator.ofInt(this, "brightness", 100).setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.start();
        } else {
            // Cancelling first stops a running animation from writing a brightness after the reset
            // to 0. A release that comes before any press does nothing.
            if (pressAnimator != null) {
                pressAnimator.cancel();
                setBrightness(0);
            }
        }

        invalidate();
    }
}
