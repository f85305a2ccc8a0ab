/*
 * Binds the title text view of a show-more button row and nulls it on unbind. Because unbind drops
 * the target reference, calling it a second time throws IllegalStateException.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.ButtonViewHolder target;

  public FeedAdapter$ButtonViewHolder_ViewBinding(FeedAdapter.ButtonViewHolder target, View source) {
    this.target = target;

    target.title = (TextView) source.findViewById(R.id.title);
  }

  @Override
  public void unbind() {
    FeedAdapter.ButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
