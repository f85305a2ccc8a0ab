/*
 * Connects a single suggestion card's holder to its views. The constructor looks up the cover
 * image, title and secondary title by id in the given root view and stores them in the holder, and
 * unbind drops them again. Unbind may run only once, since a second call throws
 * IllegalStateException.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class ContentBlockAdapter$BlockSuggestionsViewHolder$BlockSuggestionViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.BlockSuggestionsViewHolder.BlockSuggestionViewHolder target;

  public ContentBlockAdapter$BlockSuggestionsViewHolder$BlockSuggestionViewHolder_ViewBinding(ContentBlockAdapter.BlockSuggestionsViewHolder.BlockSuggestionViewHolder target,
      View source) {
    this.target = target;

    target.cover = (ImageView) source.findViewById(R.id.cover);
    target.title = (TextView) source.findViewById(R.id.title);
    // The secondary field is filled from the secondaryTitle id, not from an id of the same name.
    target.secondary = (TextView) source.findViewById(R.id.secondaryTitle);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.BlockSuggestionsViewHolder.BlockSuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.secondary = null;
  }
}
