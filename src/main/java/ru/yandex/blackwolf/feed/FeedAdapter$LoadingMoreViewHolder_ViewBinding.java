/*
 * Binds the progress and error views of the load-more footer row and clears both references on
 * unbind. The holder hands both views to its view switcher right after this binding has run.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$LoadingMoreViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.LoadingMoreViewHolder target;

  public FeedAdapter$LoadingMoreViewHolder_ViewBinding(FeedAdapter.LoadingMoreViewHolder target,
      View source) {
    this.target = target;

    target.progressView = source.findViewById(R.id.progress);
    target.errorView = source.findViewById(R.id.error);
  }

  @Override
  public void unbind() {
    FeedAdapter.LoadingMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.errorView = null;
  }
}
