/*
 * Linear layout manager that answers every focus search with the one view the caller chose through
 * setFocusedView.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SingleFocusLinearLayoutManager extends LinearLayoutManager {

  private View focusedView;

  public SingleFocusLinearLayoutManager(Context context) {
    super(context);
  }

  public SingleFocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Always returns the view set via {@link #setFocusedView(View)}, whatever the direction.
   */
  @Override
  public View onInterceptFocusSearch(View focused, int direction) {
    // A null focusedView intercepts nothing, and RecyclerView carries on with its normal focus
    // search.
    return focusedView;
  }

  public void setFocusedView(View view) {
    this.focusedView = view;
  }
}
