/*
 * Image view that measures as usual and then replaces the height so that it matches the drawable's
 * aspect ratio at the measured width. The width is never changed.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaxHeightImageView extends AppCompatImageView {
  public MaxHeightImageView(Context context) {
    super(context);
  }

  public MaxHeightImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Drawable drawable = this.getDrawable();
    if (drawable != null) {
      int intrinsicWidth = drawable.getIntrinsicWidth();
      int intrinsicHeight = drawable.getIntrinsicHeight();
      int measuredWidth = this.getMeasuredWidth();
      int measuredHeight = this.getMeasuredHeight();
      // A 200x100 drawable at a measured width of 300 gives 300 / (200/100) = 150.
      int newHeight = (int) ((float) measuredWidth / ((float) intrinsicWidth / (float) intrinsicHeight));
      // Only a drawable with a positive intrinsic width and height changes the result; without
      // one, the normal measurement stands.
      if (intrinsicWidth > 0 && intrinsicHeight > 0 && measuredHeight != newHeight) {
        this.setMeasuredDimension(measuredWidth, newHeight);
      }

    }
  }
}
