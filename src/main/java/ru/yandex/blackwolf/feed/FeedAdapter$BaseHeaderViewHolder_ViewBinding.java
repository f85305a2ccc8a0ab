/*
 * Copies a block header's share, username, bullet and header-container views from the item view
 * into the holder, and clears them on unbind. The header and simple-header bindings extend this
 * one. They call this constructor before binding their title views, and call this unbind after
 * clearing those views.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FeedAdapter$BaseHeaderViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.BaseHeaderViewHolder target;

  public FeedAdapter$BaseHeaderViewHolder_ViewBinding(FeedAdapter.BaseHeaderViewHolder target, View source) {
    this.target = target;

    // Stored as a plain View because the holder only sets its click listener and visibility.
    target.shareView = source.findViewById(R.id.share);
    target.usernameView = (TextView) source.findViewById(R.id.username);
    target.bulletView = (ImageView) source.findViewById(R.id.bullet);
    target.headerView = (ViewGroup) source.findViewById(R.id.header);
  }

  @Override
  public void unbind() {
    FeedAdapter.BaseHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareView = null;
    target.usernameView = null;
    target.bulletView = null;
    target.headerView = null;
  }
}
