/*
 * A span that replaces its text with a single-line rendering sized to the canvas clip width,
 * centred and cut with an ellipsis when too long. As a LineBackgroundSpan, drawBackground reads
 * the clip bounds into cropLeft and cropRight. getSize reports that width and draw centres within
 * it. Until a background pass has run, both bounds are 0 and getSize returns 0.
 */
package com.yandex.suggest.richview.horizontal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;
import android.text.style.ReplacementSpan;

public class CroppedTextSpan extends ReplacementSpan implements LineBackgroundSpan
{
    private int cropLeft = 0;
    private int cropRight = 0;

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint)
    {
        final float textSize = paint.measureText(text, start, end);
        final int ceilTextSize = (int) Math.ceil(textSize);

        // Text fits if its end stays left of cropRight. For example, with x 0, crop 0..200 and
        // text 120 wide, the text is drawn at (200 - 0 - 120) / 2 = 40.
        if (x + ceilTextSize < cropRight) {
            final float position = x + (cropRight - cropLeft - textSize) / 2;
            canvas.drawText(text, start, end, position, y, paint);
        } else {
            final float textEllipsisSize = paint.measureText("\u2026");
            // breakText counts forward how many characters fit between x and cropRight once room
            // for the ellipsis is taken out.
            final int numCharsToDraw = paint.breakText(text,
                            start,
                            end,
                            true,
                            cropRight - x - textEllipsisSize,
                            null);

            final float textToDrawSize = paint.measureText(text,
                            start,
                            start + numCharsToDraw);

            // The shortened text and the ellipsis are centred together as one unit, and the
            // ellipsis is drawn right after the measured text.
            final float position = x + (cropRight - cropLeft - textToDrawSize - textEllipsisSize) / 2;
            canvas.drawText(text, start, start + numCharsToDraw, position, y, paint);
            canvas.drawText("\u2026", position + textToDrawSize, y, paint);
        }
    }

    @Override
    public void drawBackground(final Canvas canvas, final Paint paint, final int left, final int right,
                               final int top, final int baseline, final int bottom, final CharSequence text,
                               final int start, final int end, final int lineNumber)
    {
        // Here we can obtain current crop rect by canvas clip bounds.
        // getSize and draw use it to size and center the text.
        final Rect clipRect = new Rect();

        canvas.getClipBounds(clipRect);
        cropLeft = clipRect.left;
        cropRight = clipRect.right;
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm)
    {
        if (fm != null) {
            // fm is filled by getFontMetricsInt, then its top is replaced by the negated value the
            // call returns.
            final int unquoteTextHeight = -paint.getFontMetricsInt(fm);
            fm.top = unquoteTextHeight;
        }

        // The reported width is the whole clip width, whatever the text length, so the span always
        // takes up the full crop.
        return cropRight - cropLeft;
    }
}
