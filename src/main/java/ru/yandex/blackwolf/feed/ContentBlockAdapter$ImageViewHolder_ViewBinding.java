/*
 * Binds an image tile holder's square checkable root, icon and name-markers panel from the tile
 * view, and clears them on unbind. The video tile binding extends this class, so its constructor
 * and its unbind run these same steps for the fields it shares with the image tile.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.CheckableSquareFrameLayout;
import ru.yandex.blackwolf.ui.FileSquareViewNameMarkersPanel;

public class ContentBlockAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ContentBlockAdapter.ImageViewHolder target;

  public ContentBlockAdapter$ImageViewHolder_ViewBinding(ContentBlockAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.rootView = (CheckableSquareFrameLayout) source.findViewById(R.id.root_view);
    target.iconView = (ImageView) source.findViewById(R.id.file_icon);
    target.fileNamePanel = (FileSquareViewNameMarkersPanel) source.findViewById(R.id.file_name_panel);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.iconView = null;
    target.fileNamePanel = null;
  }
}
