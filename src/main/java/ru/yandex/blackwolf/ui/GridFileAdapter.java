/*
 * File adapter for grid tiles: each row maps through TileLayoutHelper to one of five layouts, and
 * tiles show a name-marker panel, a status view only for errors, and thumbnails loaded by
 * AsyncBitmapLoader and scaled with FitCenter.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.download.StorageNameErrorFormatter;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.widget.TileView;

/**
 * Tile adapter for files; the view type indexes itemLayouts, which is why its order matters.
 */
public class GridFileAdapter extends FileAdapter implements TileView.TileCountAdapter {

  /**
   * Maps a file record to its tile view type.
   */
  private final TileLayoutHelper<DiskItemCursor> viewTypes = new TileLayoutHelper<>();

  @Inject
  public GridFileAdapter(ContextThemeWrapper context,
                         ItemFilter filter,
                         ListSelectionHolder listSelectionHolder,
                         DirectoryIconResolver iconResolver) {

    super(context, filter, listSelectionHolder, iconResolver);
    // Order: directory, simple file, document, image with text, video with text;
    // MediaGridFileAdapter overwrites slots 3 and 4. A new array per instance keeps those edits
    // local.
    itemLayouts = new int[]{
            R.layout.i_grid_directory,
            R.layout.i_grid_simple_file,
            R.layout.i_grid_doc,
            R.layout.i_grid_image_and_text,
            R.layout.i_grid_video_and_text
    };
  }

  @Override
  protected int toIconResId(FileTypeIcon fileTypeIcon) {
    return fileTypeIcon.getIconRes();
  }

  @Override
  protected void initHolder(View view, FileViewHolder holder) {
    // Every layout must contain a FileSquareViewNameMarkersPanel with id file_name_panel, or the
    // lookup or cast fails.
    holder.markers = ((FileSquareViewNameMarkersPanel)view.findViewById(R.id.file_name_panel)).getSwitcher();
  }

  @Override
  protected StorageNameErrorFormatter.ErrorViewType getErrorViewType() {
    return StorageNameErrorFormatter.ErrorViewType.GRID;
  }

  @Override
  protected void setSeverityColor(FileViewHolder holder, SeverityLevel level) {
    // Only ERROR shows the status view; every other level hides it, so a reused tile loses a stale
    // error mark.
    holder.statusView.setVisibility(level == SeverityLevel.ERROR ? View.VISIBLE : View.GONE);
  }

  @Override
  protected int getInsetPadding() {
    // Pixel size from the file_square_icon_margin dimension resource.
    return getThemedContext().getResources().getDimensionPixelSize(R.dimen.file_square_icon_margin);
  }

  @Override
  public int getColumnCount() {
    // TileAdapter divides the screen width by this value, so it is the tile width.
    return TileLayoutHelper.getTileSize(getThemedContext());
  }

  @Override
  public int getItemViewType(int position) {
    // The item at this position must be a FileRecord.
    FileRecord file = (FileRecord) getItem(position);
    // The type must stay in 0..4 to index itemLayouts and match getViewTypeCount.
    return ((TileLayoutHelper) viewTypes).getViewType(file);
  }

  @Override
  protected Paint createPaint() {
    return createBorderPaint(getThemedContext());
  }

  @Override
  protected BitmapRequestFactory createRequestFactory() {
    return new AsyncBitmapLoader();
  }

  @Override
  protected BitmapTransformation createThumbnailTransform() {
    return new FitCenter();
  }
}
