/*
 * Draws the image as a circle filling the largest centred square inside the padding. Every image
 * setter converts the current drawable to a Bitmap, which becomes a clamped BitmapShader on the
 * paint from BrightnessImageView, so brightness filters apply to the circle too. The shader matrix
 * scales the bitmap to cover the square and centres it. onDraw paints only the circle. The shader
 * is rebuilt on every image or size change, and no shader is built while the view has no size.
 */
package com.yandex.suggest.richview.horizontal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yandex.suggest.log.DebugLog;

class RoundImageView extends BrightnessImageView
{
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private Bitmap bitmap;
    private BitmapShader shader;
    private Paint bitmapPaint;

    private final RectF bounds = new RectF();
    private float radius;

    private final Matrix shaderMatrix = new Matrix();
    private int bitmapWidth;
    private int bitmapHeight;

    public RoundImageView(final Context context)
    {
        super(context);
        init();
    }

    public RoundImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RoundImageView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private Bitmap toBitmap(final Drawable drawable)
    {
        // A BitmapDrawable gives back its own bitmap without drawing.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // Color drawables get a 2x2 bitmap
            if (drawable instanceof ColorDrawable){
                // ColorDrawable has no intrinsic size, so a 2x2 bitmap filled with its colour is
                // enough for the clamped shader.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                // If the intrinsic size is not positive, createBitmap throws, and the catch below
                // returns null, so nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), bitmapConfig);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            // Detaches the temporary canvas from the bitmap once drawing is done.
            canvas.setBitmap(null);

            return bitmap;
        } catch (final Exception e) {
            DebugLog.logDebugThrowable("[SSDK:RoundImageView]", "Non castable to bitmap drawable!", e);
        }

        return null;
    }

    private void init()
    {
        // Scaling is done by the shader matrix, not by ImageView.
        super.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same Paint that setBrightness filters, so the press highlight shows on the circle.
        bitmapPaint = getBitmapPaint();

        // At construction there is no bitmap yet, so this only invalidates.
        updateShader();
    }

    private void updateShader()
    {
        if (bitmap == null) {
            invalidate();
            return;
        }

        // Before layout the view has no size. The shader is built later from onSizeChanged.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        bounds.set(computeSquareBounds());
        radius = Math.min(bounds.height() / 2, bounds.width() / 2);

        updateMatrix();
        invalidate();
    }

    private RectF computeSquareBounds()
    {
        // For example, a 100x80 view with 10 px padding gives a 60 px square at (20, 10, 80, 70).
        final int w = getWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getHeight() - getPaddingTop() - getPaddingBottom();

        final int size = Math.min(w, h);
        final float left = getPaddingLeft() + (w - size) / 2f;
        final float top = getPaddingTop() + (h - size) / 2f;

        return new RectF(left, top, left + size, top + size);
    }

    private void updateBitmap()
    {
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    private void updateMatrix()
    {
        final float dx;
        final float dy;
        final float scale;
        shaderMatrix.set(null);

        // Нас устроит масштабирование и по горизнтали и по вертикали
        // выбираем тот вариант, с которым потеряем меньше информации
        // в центральный квадрат
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            // На горизонтали потеряем меньше информации, можно
            // размасштабироваться, чтобы сохранить 100%
            scale = bounds.height() / (float) bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            // На вертикали потеряем меньше информации
            scale = bounds.width() / (float) bitmapWidth;
            dx = 0;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels, then moved to the square's origin inside the
        // padding.
        shaderMatrix.postTranslate(Math.round(dx) + bounds.left, Math.round(dy) + bounds.top);

        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // super.onDraw is never called, so the circle replaces ImageView's own rendering, and
        // without a bitmap nothing is drawn.
        if (bitmap == null) {
            return;
        }

        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // New bounds need a new radius and matrix.
        updateShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bm)
    {
        // super runs first so that getDrawable in updateBitmap returns the new image.
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(final Drawable drawable)
    {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(final int resId)
    {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(final Uri uri)
    {
        super.setImageURI(uri);
        updateBitmap();
    }
}
