/*
 * Binds EmptyFeedAnimation's image top padding from the dimension resources of a context.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class EmptyFeedAnimation_ViewBinding implements Unbinder {
  /**
   * Reads only a resource value and holds no target, so there is nothing to undo later.
   */
  public EmptyFeedAnimation_ViewBinding(EmptyFeedAnimation target, Context context) {
    Resources res = context.getResources();
    target.imageTopPadding = res.getDimensionPixelSize(R.dimen.empty_feed_image_top_padding);
  }

  @Deprecated
  public EmptyFeedAnimation_ViewBinding(EmptyFeedAnimation target, View source) {
    // The view form just uses the view's context, so the result matches the context form.
    this(target, source.getContext());
  }

  @Override
  public void unbind() {
  }
}
