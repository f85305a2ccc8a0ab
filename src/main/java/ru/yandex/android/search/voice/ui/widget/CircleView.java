/*
 * Fill-only view that draws one circle of adjustable radius in a color from resources;
 * CircleController animates the radius through setRadius.
 */
package ru.yandex.android.search.voice.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.yandex.android.searchlib.R;

public class CircleView extends View {
	private final Paint paint;
	private float radius;

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		int circleColor = getResources().getColor(R.color.searchlib_newysk_recognizer_dialog_yellow);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
	}

	public float getRadius() {
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An unset radius defaults on first draw to a third of the height, the same minimum
		// CircleController uses.
		if (radius == 0) {
			radius = getHeight() / 3;
		}
		// The centre sits on the bottom edge, so only the upper half shows.
		canvas.drawCircle(getWidth() / 2, getHeight(), radius, paint);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}
}
