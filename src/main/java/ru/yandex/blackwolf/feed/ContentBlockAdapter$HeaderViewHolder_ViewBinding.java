/*
 * Assigns the header holder's title and description text views from its root view and clears them
 * in unbind, which throws IllegalStateException if the bindings were already cleared.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class ContentBlockAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.HeaderViewHolder target;

  public ContentBlockAdapter$HeaderViewHolder_ViewBinding(ContentBlockAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookup searches only inside the given source view, so the same title id used in other
    // row layouts does not clash here.
    target.titleView = (TextView) source.findViewById(R.id.title);
    target.descriptionView = (TextView) source.findViewById(R.id.description);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
  }
}
