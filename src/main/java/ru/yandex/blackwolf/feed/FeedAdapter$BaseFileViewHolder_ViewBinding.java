/*
 * Copies four views of a file row (name, checkbox, markers panel and modification date) from the
 * item view into the holder's fields, and nulls them again on unbind. The file-row binding
 * subclass runs this constructor before binding its own views, and calls this unbind after
 * clearing its own fields.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.CheckableCover;
import ru.yandex.blackwolf.ui.FileMarkersPanel;

public class FeedAdapter$BaseFileViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.BaseFileViewHolder target;

  public FeedAdapter$BaseFileViewHolder_ViewBinding(FeedAdapter.BaseFileViewHolder target, View source) {
    this.target = target;

    target.nameView = (TextView) source.findViewById(R.id.file_name);
    target.checkbox = (CheckableCover) source.findViewById(R.id.item_checkbox);
    target.markersPanel = (FileMarkersPanel) source.findViewById(R.id.markers_panel);
    target.dateView = (TextView) source.findViewById(R.id.file_modification_date);
  }

  @Override
  public void unbind() {
    FeedAdapter.BaseFileViewHolder target = this.target;
    // The reference is dropped on the first call, so a second unbind fails here instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.checkbox = null;
    target.markersPanel = null;
    target.dateView = null;
  }
}
