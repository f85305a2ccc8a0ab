/*
 * Image view that caps the width the parent offers at getMaxWidth() and keeps the parent's measure
 * mode. MaxHeightImageView then works out the height from the capped width.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LimitedWidthImageView extends MaxHeightImageView {

  public LimitedWidthImageView(Context context) {
    super(context);
  }

  public LimitedWidthImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LimitedWidthImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int maxWidth = this.getMaxWidth();
    // For example, an offer of 800 with a max width of 600 becomes 600 in the same mode; smaller
    // offers pass through unchanged.
    if (measuredWidth > maxWidth) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
