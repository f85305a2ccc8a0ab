/*
 * Adds the feed header title view to the shared header binding. The parent constructor binds the
 * common header views before the title. Unbind clears the title and then delegates to the parent
 * unbind, which throws if the bindings were already cleared.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import ru.yandex.blackwolf.R;

public class FeedAdapter$SimpleHeaderViewHolder_ViewBinding extends FeedAdapter$BaseHeaderViewHolder_ViewBinding {
  private FeedAdapter.SimpleHeaderViewHolder target;

  public FeedAdapter$SimpleHeaderViewHolder_ViewBinding(FeedAdapter.SimpleHeaderViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.title = (TextView) source.findViewById(R.id.feed_header_title);
  }

  @Override
  public void unbind() {
    FeedAdapter.SimpleHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    super.unbind();
  }
}
