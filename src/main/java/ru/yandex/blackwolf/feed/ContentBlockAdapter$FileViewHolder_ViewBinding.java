/*
 * Looks up the six views of a file row (icon, name, size, modification date, checkbox cover and
 * markers panel) in the row's root view and assigns them to the file holder, and unbind nulls each
 * field and the stored target. findViewById yields null for an id the layout lacks, and each cast
 * throws ClassCastException if the view has another type.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.CheckableCover;
import ru.yandex.blackwolf.ui.FileMarkersPanel;

public class ContentBlockAdapter$FileViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.FileViewHolder target;

  public ContentBlockAdapter$FileViewHolder_ViewBinding(ContentBlockAdapter.FileViewHolder target,
      View source) {
    this.target = target;

    target.iconView = (ImageView) source.findViewById(R.id.file_icon);
    target.nameView = (TextView) source.findViewById(R.id.file_name);
    target.sizeView = (TextView) source.findViewById(R.id.file_size);
    target.dateView = (TextView) source.findViewById(R.id.file_modification_date);
    target.checkbox = (CheckableCover) source.findViewById(R.id.item_checkbox);
    target.markersPanel = (FileMarkersPanel) source.findViewById(R.id.markers_panel);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.FileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
    target.sizeView = null;
    target.dateView = null;
    target.checkbox = null;
    target.markersPanel = null;
  }
}
