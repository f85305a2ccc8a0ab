/*
 * Binds FeedFragment's list, swipe refresh container, empty view, animation layout and new-data
 * view from the inflated root, and clears all five on unbind.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.DiskSwipeRefreshLayout;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // Each cast assumes the view type behind its id, and a different type throws
    // ClassCastException during binding.
    target.listView = (CheckableRecyclerView) source.findViewById(R.id.list);
    target.swipeRefreshLayout = (DiskSwipeRefreshLayout) source.findViewById(R.id.swipe_container);
    // The empty and new-data views are kept as plain views, so any view type works for them.
    target.emptyView = source.findViewById(R.id.empty);
    target.animationLayout = (FrameLayout) source.findViewById(R.id.animation_layout);
    target.newDataView = source.findViewById(R.id.new_data);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.animationLayout = null;
    target.newDataView = null;
  }
}
