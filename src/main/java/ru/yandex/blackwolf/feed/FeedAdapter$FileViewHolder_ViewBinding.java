/*
 * Adds the icon and size views of a plain file row to the shared file-row binding. The constructor
 * lets the parent bind the four common views first, then binds these two. Unbind clears these two
 * and then delegates to the parent, whose own null check rejects a repeated unbind.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.yandex.blackwolf.R;

public class FeedAdapter$FileViewHolder_ViewBinding extends FeedAdapter$BaseFileViewHolder_ViewBinding {
  /**
   * A separately typed target is needed because the parent keeps its target private and typed to
   * the base holder.
   */
  private FeedAdapter.FileViewHolder target;

  public FeedAdapter$FileViewHolder_ViewBinding(FeedAdapter.FileViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.iconView = (ImageView) source.findViewById(R.id.file_icon);
    target.sizeView = (TextView) source.findViewById(R.id.file_size);
  }

  @Override
  public void unbind() {
    FeedAdapter.FileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.sizeView = null;

    super.unbind();
  }
}
