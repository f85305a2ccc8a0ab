/*
 * Draws a CircularProgressDrawable over the whole view and lets the drawable's animation redraw
 * the view. The constructor links the drawable to the view as its callback, onSizeChanged sizes it
 * to the view, and onDraw paints it each frame. start and stop only drive the drawable's
 * animation.
 */
package ru.yandex.blackwolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The material circular spinner: start() spins it, stop() halts it.
 */
public class MaterialProgressView extends View {
    private final CircularProgressDrawable drawable;

    public MaterialProgressView(Context context) {
        this(context, null);
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new CircularProgressDrawable(context);
        drawable.setStyle(CircularProgressDrawable.DEFAULT);
        // With the view as callback, the drawable's invalidations reach this view. verifyDrawable
        // below must accept the drawable, or View ignores those requests and the spinner would not
        // animate.
        drawable.setCallback(this);
    }

    public void start() {
        drawable.start();
    }

    public void stop() {
        drawable.stop();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable is sized only here, so it always covers the view's current width and
        // height.
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }
}
