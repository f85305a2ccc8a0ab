/*
 * Stores the loading row's progress and error views in its holder, looked up by id as plain views
 * with no cast, and nulls them in unbind; a repeated unbind throws.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class ContentBlockAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.LoadingViewHolder target;

  public ContentBlockAdapter$LoadingViewHolder_ViewBinding(ContentBlockAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressView = source.findViewById(R.id.progress);
    target.errorView = source.findViewById(R.id.error);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.errorView = null;
  }
}
