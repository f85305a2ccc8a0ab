/*
 * Fills the suggestions row holder's title and horizontal list fields from the row's root view,
 * and clears both in unbind. The stored target is nulled on the first unbind and checked on every
 * call, so a second unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DiskRecyclerView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class ContentBlockAdapter$BlockSuggestionsViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.BlockSuggestionsViewHolder target;

  public ContentBlockAdapter$BlockSuggestionsViewHolder_ViewBinding(ContentBlockAdapter.BlockSuggestionsViewHolder target,
      View source) {
    this.target = target;

    target.suggestionTitle = (TextView) source.findViewById(R.id.suggestion_title);
    target.recyclerView = (DiskRecyclerView) source.findViewById(R.id.recyclerView);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.BlockSuggestionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionTitle = null;
    target.recyclerView = null;
  }
}
