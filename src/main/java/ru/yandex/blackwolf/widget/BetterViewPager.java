/*
 * Pager whose paging by swipe can be switched off with setSwipeable: while the flag is false it
 * neither intercepts nor handles touches, so they stay with its children or its parent.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import ru.yandex.blackwolf.AppLog;

public class BetterViewPager extends ViewPager {
  private static final String TAG = "BetterViewPager";

  private boolean swipeable;

  public BetterViewPager(Context context) {
    super(context);
    swipeable = true;
  }

  public BetterViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    swipeable = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // An IllegalArgumentException from the pager's own interception is logged and treated as not
    // intercepting, so it does not propagate out of touch dispatch.
    try {
      return this.swipeable && super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      AppLog.warning(TAG, "muted b/c of internal error", e);
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return this.swipeable && super.onTouchEvent(ev);
  }

  public void setSwipeable(boolean swipeable) {
    this.swipeable = swipeable;
  }
}
