/*
 * Span that draws its characters shifted vertically, letting WaveTextView bounce single letters.
 */
package ru.yandex.android.search.voice.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

final class WaveSpan extends ReplacementSpan {
	private float offsetY;
	private float offsetX;

	/** The vertical offset, which WaveTextView animates as "translationY". */
	public final void setTranslationY(float translationY) {
		offsetY = translationY;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// The shift applies only when drawing, so the host view must be invalidated to show a
		// change.
		canvas.drawText(text, start, end, x + offsetX, y + offsetY, paint);
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
		// Width is the plain text width, so the shift never changes layout.
		return (int) paint.measureText(text, start, end);
	}
}
