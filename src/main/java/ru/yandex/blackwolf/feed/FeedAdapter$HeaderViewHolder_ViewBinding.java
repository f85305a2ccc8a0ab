/*
 * Adds the file-count and folder-title views to the shared header binding. The parent binds the
 * common header views first. Unbind clears these two and then calls the parent, which applies the
 * same single-unbind check to its own target.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import ru.yandex.blackwolf.R;

public class FeedAdapter$HeaderViewHolder_ViewBinding extends FeedAdapter$BaseHeaderViewHolder_ViewBinding {
  private FeedAdapter.HeaderViewHolder target;

  public FeedAdapter$HeaderViewHolder_ViewBinding(FeedAdapter.HeaderViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.filesView = (TextView) source.findViewById(R.id.files);
    target.folderView = (TextView) source.findViewById(R.id.title);
  }

  @Override
  public void unbind() {
    FeedAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filesView = null;
    target.folderView = null;

    super.unbind();
  }
}
