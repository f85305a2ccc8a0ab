/*
 * Binds ContentBlockFragment's list view and three resource values from the inflated root. Views
 * and resources are read once in the constructor, and unbind clears only the view reference.
 */
package ru.yandex.blackwolf.feed;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * Holds the fragment only until unbind, so unbinding drops the link to it and can run just once.
 */
public class ContentBlockFragment_ViewBinding implements Unbinder {
  private ContentBlockFragment target;

  public ContentBlockFragment_ViewBinding(ContentBlockFragment target, View source) {
    this.target = target;

    // The cast assumes the view with id list is a CheckableRecyclerView, and a mismatch throws
    // ClassCastException here.
    target.listView = (CheckableRecyclerView) source.findViewById(R.id.list);
    // The two spacing values are pixel sizes scaled for the device, and the last value is a plain
    // integer resource.
    Resources res = source.getContext().getResources();
    target.feedCoverBlockContentItemSpace = res.getDimensionPixelSize(R.dimen.feed_cover_block_content_item_space);
    target.feedPadding = res.getDimensionPixelSize(R.dimen.feed_padding);
    target.photoSelectionSuggestMinSize = res.getInteger(R.integer.photo_selection_suggest_min_size);
  }

  @Override
  public void unbind() {
    ContentBlockFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is cleared, because the three resource values hold no view and stay on the
    // fragment.
    target.listView = null;
  }
}
