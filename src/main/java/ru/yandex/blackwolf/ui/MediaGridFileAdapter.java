/*
 * Grid adapter variant for media: image and video tiles switch to image-only and video-only
 * layouts, get a position-based colour placeholder, and show no file name.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.provider.DiskItemCursor;

public class MediaGridFileAdapter extends GridFileAdapter {

  @Inject
  public MediaGridFileAdapter(ContextThemeWrapper context,
                              ItemFilter filter,
                              ListSelectionHolder listSelectionHolder,
                              DirectoryIconResolver iconResolver) {

    super(context, filter, listSelectionHolder, iconResolver);
    // Runs after the superclass filled itemLayouts, replacing the image and video slots.
    itemLayouts[3] = R.layout.i_grid_image_only;
    itemLayouts[4] = R.layout.i_grid_video_only;
  }

  @Override
  protected Drawable getPlaceholder(FileRecord file, int position) {
    int viewType = getItemViewType(position);
    // Types 3 and 4 are the image and video slots set in the constructor.
    boolean isMediaViewType = viewType == 3 || viewType == 4;
    return isMediaViewType ? TileColors.colorDrawable(position) : super.getPlaceholder(file, position);
  }

  @Override
  public void bindItem(View view, DiskItemCursor itemCursor) {
    // The superclass sets the name first; clearing it afterwards on every bind keeps reused file
    // tiles nameless.
    super.bindItem(view, itemCursor);
    FileCursorAdapter.ViewHolder viewHolder = (FileCursorAdapter.ViewHolder) view.getTag();
    if (!itemCursor.isDirectory()) {
      // files show no name here
      viewHolder.nameView.setText("");
    }
  }
}
