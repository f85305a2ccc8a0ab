/*
 * Wires clicks on the page's error view to FeedLoadingViewerPage.loadMore and removes that
 * listener on unbind.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class FeedLoadingViewerPage_ViewBinding implements Unbinder {
  private FeedLoadingViewerPage page;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View errorView;

  public FeedLoadingViewerPage_ViewBinding(FeedLoadingViewerPage target, View view) {
    this.page = target;
    View  view1;
    view1 = view.findViewById(R.id.error);
    errorView = view1;
    // The debouncing listener filters out rapid repeated clicks, so a quick double tap does not
    // request two loads.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMore();
      }
    });
  }

  @Override
  public void unbind() {
    FeedLoadingViewerPage target = page;
    // A second unbind throws, because the page reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    page = null;

    // Removing the listener stops the view from reaching a page that no longer exists.
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
