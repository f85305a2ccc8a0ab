/*
 * Binds the progress and error views of a block-loading row. The holder passes them to its view
 * switcher in its constructor. Unbind clears both references and throws if it is called again.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.LoadingViewHolder target;

  public FeedAdapter$LoadingViewHolder_ViewBinding(FeedAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressView = source.findViewById(R.id.progress);
    target.errorView = source.findViewById(R.id.error);
  }

  @Override
  public void unbind() {
    FeedAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.errorView = null;
  }
}
