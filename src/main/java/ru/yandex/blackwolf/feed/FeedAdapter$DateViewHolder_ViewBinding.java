/*
 * Binds a date row's title text and its context-menu button, and clears both on unbind. The
 * holder's own constructor sets the menu button's click listener after this binding runs, so
 * unbind only drops the field references and leaves that listener on the view.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.DateViewHolder target;

  public FeedAdapter$DateViewHolder_ViewBinding(FeedAdapter.DateViewHolder target, View source) {
    this.target = target;

    target.title = (TextView) source.findViewById(R.id.title);
    target.menuButton = (ImageView) source.findViewById(R.id.button_ctx_menu);
  }

  @Override
  public void unbind() {
    FeedAdapter.DateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.menuButton = null;
  }
}
