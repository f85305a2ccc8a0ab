/*
 * Wraps another drawable and draws it with selected corners rounded. setCorners and onBoundsChange
 * rebuild clipPath from the corner radii and the current bounds. draw clips the canvas on API
 * levels allowed by shouldUseOffscreenDraw. On other levels, or when clipping throws
 * UnsupportedOperationException, it paints an opaque mask into an offscreen bitmap and composites
 * the wrapped drawable over it with SRC_IN. An empty path means rounding is off, and the wrapped
 * drawable draws unchanged.
 */
package ru.yandex.searchlib.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LoggingProperties;

import java.util.Arrays;

public class RoundCornersDrawable extends DrawableWrapper {
    private static final String logTag = RoundCornersDrawable.class.getSimpleName();

    /**
     * Eight values, an x and y radius per corner, in the order top-left, top-right, bottom-right,
     * bottom-left that Path.addRoundRect expects.
     */
    private final float[] cornerRadii = new float[8];
    private final Path clipPath = new Path();
    private final RectF roundRect = new RectF(0, 0, 0, 0);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_IN, reused on each offscreen draw to keep source pixels only where the mask is opaque.
     */
    private final Xfermode xfermode;

    /**
     * True only when at least one of the low four corner bits is set and the radius is positive.
     */
    private boolean roundingEnabled;

    public RoundCornersDrawable(Drawable d, int corners, float radius) {
        super(d);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFilterBitmap(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // The path is built from whatever bounds exist now and rebuilt on each bounds change.
        setCorners(corners, radius);

        // Anti-aliasing the wrapped bitmap's paint smooths its edges when drawn.
        if (d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getPaint().setAntiAlias(true);
        }
    }

    /**
     * Draws at intrinsic size at the canvas origin, not at the bounds; both sizes must be
     * positive, since Bitmap.createBitmap rejects zero or negative sizes. Two ARGB_8888 bitmaps
     * are allocated on every call.
     */
    private void drawWithXfermode(Canvas canvas) {
        final int width = getIntrinsicWidth();
        final int height = getIntrinsicHeight();

        final Bitmap sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas sourceCanvas = new Canvas(sourceBitmap);
        super.draw(sourceCanvas);

        final Bitmap maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas maskedCanvas = new Canvas(maskedBitmap);

        // The mask is drawn first with no transfer mode, so the rounded shape becomes opaque
        // white.
        paint.setXfermode(null);
        maskedCanvas.drawPath(clipPath, paint);

        // With SRC_IN the source bitmap survives only inside the opaque mask, trimming the
        // corners.
        paint.setXfermode(xfermode);
        maskedCanvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // A fresh Paint keeps the SRC_IN mode off the final composite onto the target canvas.
        canvas.drawBitmap(maskedBitmap, 0, 0, new Paint());
    }

    private void updateClipPath(Rect bounds) {
        // Resetting first leaves the path empty when rounding is disabled, which draw uses as its
        // switch.
        clipPath.reset();

        if (roundingEnabled) {
            //noinspection SuspiciousNameCombination
            roundRect.left = bounds.left;
            roundRect.top = bounds.top;
            roundRect.right = bounds.right;
            roundRect.bottom = bounds.bottom;
            clipPath.addRoundRect(roundRect, cornerRadii, Path.Direction.CW);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private static boolean shouldUseOffscreenDraw() {
        // True below API 11 or above API 17; on API 11 through 17 draw goes straight to the
        // offscreen path.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private void drawWithClipPath(Canvas canvas) {
        // Restoring in finally keeps the clip from leaking into later drawing on this canvas, even
        // if the wrapped drawable throws.
        final int saveCount = canvas.save();

        try {
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * <p>Sets rounding for corners of drawable.</p>
     *
     * @param corners  flags for corners of drawable, one or more of
     *                 <ul>
     *                     <li>1 - top left corner</li>
     *                     <li>2 - top right corner</li>
     *                     <li>8 - bottom right corner</li>
     *                     <li>4 - bottom left corner</li>
     *                 </ul>
     * @param radius   corner radius
     */
    public final void setCorners(int corners, float radius) {
        // Example: corners 5 (1|4) with radius 8 gives cornerRadii {8,8,0,0,0,0,8,8}, rounding the
        // top-left and bottom-left corners; bits above 0xF are ignored.
        roundingEnabled = (corners & 0xF) != 0 && Float.compare(radius, 0) > 0;
        if (roundingEnabled) {
            final float topLeft = (corners & 1) == 1 ? radius : 0;
            final float topRight = (corners & 2) == 2 ? radius : 0;
            final float bottomRight = (corners & 8) == 8 ? radius : 0;
            final float bottomLeft = (corners & 4) == 4 ? radius : 0;

            cornerRadii[0] = topLeft;
            cornerRadii[1] = topLeft;
            cornerRadii[2] = topRight;
            cornerRadii[3] = topRight;
            cornerRadii[4] = bottomRight;
            cornerRadii[5] = bottomRight;
            cornerRadii[6] = bottomLeft;
            cornerRadii[7] = bottomLeft;
        } else {
            Arrays.fill(cornerRadii, 0);
        }
        // Rebuilds the path at once, so a change shows on the next draw without a bounds change.
        updateClipPath(getBounds());
    }

    @Override
    public void draw(Canvas canvas) {
        if (!clipPath.isEmpty()) {
            // Clipping is tried first where allowed; if it throws UnsupportedOperationException,
            // control falls through to the offscreen path.
            if (shouldUseOffscreenDraw()) {
                try {
                    drawWithClipPath(canvas);
                    return;
                } catch (UnsupportedOperationException e) {
                    String tag = logTag;
                    LoggingProperties.DisableLogging();
                    // And then continue with xfermode drawing
                }
            }

            drawWithXfermode(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps the rounded path matched to the new bounds.
        updateClipPath(bounds);
    }

}
