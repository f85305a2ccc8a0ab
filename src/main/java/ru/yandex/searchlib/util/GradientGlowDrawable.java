/*
 * Draws a blurred rounded-rectangle glow filled with a left-to-right color gradient. Each bounds
 * change rebuilds the gradient across the new width and gives it to both paints. It also
 * recomputes glowRect from the bounds size minus the inset fields. draw then paints that rectangle
 * twice, outer blur first and inner blur on top.
 */
package ru.yandex.searchlib.util;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws a rounded rectangle with a horizontal gradient glow
 * blurred inside and outside its edges.
 */
public class GradientGlowDrawable extends Drawable {

    private float width;
    private float height;
    private final float cornerRadius;

    private final Paint outerPaint = new Paint();
    private final Paint innerPaint = new Paint();

    private final RectF glowRect = new RectF(0,0,0,0);

    private final int startColor;
    private final int endColor;

    /**
     * Package-visible insets from each edge. Nothing here calls updateGlowRect after they change
     * except onBoundsChange, so a caller that changes them must call it. Example: bounds 100x40
     * with every inset 8 gives glowRect (8, 8, 92, 32).
     */
    float insetLeft;
    float insetTop;
    float insetRight;
    float insetBottom;

    public GradientGlowDrawable(float outerRadius, float cornerRadius, int startColor, int endColor) {
        this.cornerRadius = cornerRadius;
        this.startColor = startColor;
        this.endColor = endColor;

        innerPaint.setMaskFilter(new BlurMaskFilter(outerRadius, BlurMaskFilter.Blur.INNER));
        outerPaint.setMaskFilter(new BlurMaskFilter(outerRadius, BlurMaskFilter.Blur.OUTER));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(glowRect, cornerRadius, cornerRadius, outerPaint);
        canvas.drawRoundRect(glowRect, cornerRadius, cornerRadius, innerPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        this.width = bounds.width();
        this.height = bounds.height();


        // The gradient runs from x 0 to the bounds width, in the same origin-based coordinates as
        // glowRect. CLAMP repeats the end colors beyond that range.
        final LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);

        innerPaint.setShader(linearGradient);
        outerPaint.setShader(linearGradient);

        updateGlowRect();
    }

    final void updateGlowRect() {
        glowRect.left = insetLeft;
        glowRect.top = insetTop;
        glowRect.right = width - insetRight;
        glowRect.bottom = height - insetBottom;
    }

}
