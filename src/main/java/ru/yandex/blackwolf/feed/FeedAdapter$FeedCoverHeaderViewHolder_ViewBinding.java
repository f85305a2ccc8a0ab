/*
 * Binds the cover image, title, secondary title and show-more button of a cover header row, and
 * clears all four on unbind. The button is kept as a plain View. After unbind the target is null,
 * so a repeated unbind stops with IllegalStateException instead of writing into the holder a
 * second time.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$FeedCoverHeaderViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.FeedCoverHeaderViewHolder target;

  public FeedAdapter$FeedCoverHeaderViewHolder_ViewBinding(FeedAdapter.FeedCoverHeaderViewHolder target,
      View source) {
    this.target = target;

    target.cover = (ImageView) source.findViewById(R.id.cover);
    target.title = (TextView) source.findViewById(R.id.title);
    target.secondary = (TextView) source.findViewById(R.id.secondaryTitle);
    target.button = source.findViewById(R.id.showMoreButton);
  }

  @Override
  public void unbind() {
    FeedAdapter.FeedCoverHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.secondary = null;
    target.button = null;
  }
}
