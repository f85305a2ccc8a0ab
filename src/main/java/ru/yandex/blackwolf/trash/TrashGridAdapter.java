/*
 * Grid adapter that shows trash cursor rows as tiles. A data source arrives as a DirCursorResult2
 * wrapping a TrashCursor, which is swapped in as the adapter's cursor. Each row's view type comes
 * from a TileLayoutHelper, and every view produced by getView is reported back to that helper.
 * Download selection is not supported: the setter ignores its argument and the getter returns
 * null.
 */
package ru.yandex.blackwolf.trash;

import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.AsyncBitmapLoader;
import ru.yandex.blackwolf.ui.BitmapRequestFactory;
import ru.yandex.blackwolf.ui.DirCursorResult2;
import ru.yandex.blackwolf.ui.DownloadItemState;
import ru.yandex.blackwolf.ui.FileCursorAdapter;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.SelectableAdapter;
import ru.yandex.blackwolf.ui.TileLayoutHelper;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.KeyValue;
import ru.yandex.blackwolf.widget.TileView;

public class TrashGridAdapter extends FileCursorAdapter<TrashCursor>
    implements SelectableAdapter, TileView.TileCountAdapter {

  private TileLayoutHelper<TrashCursor> viewTypes = new TileLayoutHelper<>();

  public TrashGridAdapter(ContextThemeWrapper themedContext,
      ListSelectionHolder selectionHolder) {
    super(themedContext, selectionHolder);
    itemLayouts = new int[]{
        R.layout.i_grid_trash_directory,
        R.layout.i_grid_trash_simple_file,
        R.layout.i_grid_trash_doc,
        R.layout.i_grid_trash_image_and_text,
        R.layout.i_grid_trash_video_and_text,
    };
  }

  @Override
  protected int toIconResId(FileTypeIcon icon) {
    // Uses the icon's own resource as is, with no grid-specific mapping.
    return icon.getIconRes();
  }

  @Override
  public void setSelectionListener(DownloadItemState downloadItemState) {
  }

  @Override
  public void setDataSource(KeyValue keyValue) {
    // A null key-value gives a null cursor to swapCursor. A source that is not a DirCursorResult2,
    // or a value that is not a TrashCursor, fails with ClassCastException.
    DirCursorResult2 cursorResult = (DirCursorResult2) keyValue;
    TrashCursor cursor = cursorResult == null ? null : (TrashCursor) cursorResult.getValue();
    swapCursor(cursor);
  }

  @Override
  public DownloadItemState getSelectionListener() {
    return null;
  }

  @Override
  protected BitmapRequestFactory createRequestFactory() {
    return new AsyncBitmapLoader();
  }

  @Override
  public int getColumnCount() {
    return TileLayoutHelper.getTileSize(getThemedContext());
  }

  @Override
  protected int getFolderIconRes() {
    return R.drawable.ic_folder_grid;
  }

  @Override
  protected int getInsetPadding() {
    return getThemedContext().getResources()
        .getDimensionPixelSize(R.dimen.file_square_icon_margin);
  }

  @Override
  public int getItemViewType(int position) {
    // The type is derived by the helper from the cursor row at this position.
    return viewTypes.getViewType(getCursorAt(position));
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The base class produces the view first. The helper is then told about it with the same type
    // that getItemViewType returns for the position.
    View v = super.getView(position, convertView, parent);
    viewTypes.onItemBound(v, getItemViewType(position), position);
    return v;
  }

  @Override
  protected Paint createPaint() {
    return createBorderPaint(getThemedContext());
  }
}
