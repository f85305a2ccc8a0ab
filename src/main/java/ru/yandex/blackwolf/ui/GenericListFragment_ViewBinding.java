/*
 * Sets the fragment's swipeRefreshLayout from R.id.swipe_container in the given view, and unbind
 * clears it once, throwing if it is called again.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.DiskSwipeRefreshLayout;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class GenericListFragment_ViewBinding implements Unbinder {
  private GenericListFragment target;

  public GenericListFragment_ViewBinding(GenericListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = (DiskSwipeRefreshLayout) source.findViewById(R.id.swipe_container);
  }

  @Override
  public void unbind() {
    GenericListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
  }
}
