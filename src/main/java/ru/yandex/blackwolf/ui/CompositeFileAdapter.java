/*
 * Merges two adapters over one shared cursor into a single list: rows whose QueueItemCursor has a
 * queue entry go to a section adapter, and every other row goes to a file adapter. View types are
 * combined so the file adapter's types come first and the section adapter's follow, offset by the
 * file adapter's count. Both inner adapters get this adapter as their wrapper, and setDataSource
 * or swapCursor pushes the same cursor into all three so positions line up.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.provider.QueueItemCursor;
import ru.yandex.blackwolf.util.KeyValue;

public class CompositeFileAdapter extends CursorAdapter implements SelectableAdapter {

  private FileAdapter fileAdapter;
  private UploadListAdapter sectionAdapter;

  /**
   * Leaves the adapters unset; a subclass using it must call initAdapters before any data or view
   * call.
   */
  protected CompositeFileAdapter(ContextThemeWrapper context) {
    super(context, null, false);
  }

  @Inject
  public CompositeFileAdapter(ContextThemeWrapper context, Provider<FileAdapter> itemAdapterProvider) {
    this(context);
    initAdapters(itemAdapterProvider);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return null;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {

  }

  protected UploadListAdapter createSectionAdapter(ContextThemeWrapper context) {
    return new UploadListAdapter(context);
  }

  protected void initAdapters(Provider<? extends FileAdapter> itemAdapterProvider) {
    // mContext is set by the CursorAdapter constructor, so this runs after it; the context must be
    // a ContextThemeWrapper.
    sectionAdapter = createSectionAdapter((ContextThemeWrapper) mContext);
    sectionAdapter.setWrappedAdapter(this);

    fileAdapter = itemAdapterProvider.get();
    fileAdapter.setWrappedAdapter(this);
  }

  public void onTransferProgress(FileTransferProgress progress) {
    sectionAdapter.updateProgress(progress);
  }

  @Override
  public void setSelectionListener(DownloadItemState listener) {
    fileAdapter.setSelectionListener(listener);
  }

  @Override
  public void setDataSource(KeyValue dataProvider) {
    fileAdapter.setDataSource(dataProvider);
    // The file adapter builds the cursor from the data source; that same cursor is then shared so
    // all three adapters see identical positions.
    Cursor cursor = fileAdapter.getCursor();
    super.swapCursor(cursor);
    sectionAdapter.swapCursor(cursor);
  }

  protected final boolean isSpecialAt(int position) {
    // CursorAdapter.getItem moves the shared cursor to the position; a cursor must be set and must
    // be a QueueItemCursor.
    Cursor cursor = (Cursor) super.getItem(position);
    return isSpecial(cursor);
  }

  @Override
  public Cursor swapCursor(Cursor cursor) {
    // The inner adapters are swapped first, then the previous cursor is returned from this
    // adapter's own swap.
    sectionAdapter.swapCursor(cursor);
    fileAdapter.swapCursor(cursor);
    return super.swapCursor(cursor);
  }

  @Override
  public DownloadItemState getSelectionListener() {
    return fileAdapter.getSelectionListener();
  }

  protected final boolean isSpecial(Cursor cursor) {
    return ((QueueItemCursor) cursor).hasQueueEntry();
  }

  protected FileAdapter getFileAdapter() {
    return fileAdapter;
  }

  @Override
  public int getItemViewType(int position) {
    if (isSpecialAt(position)) {
      int dataViewTypes = fileAdapter.getViewTypeCount();
      int sectionViewType = sectionAdapter.getItemViewType(position);
      // Example: with 5 file view types, section type 1 becomes 6, so the two ranges never clash.
      return dataViewTypes + sectionViewType;
    }
    return fileAdapter.getItemViewType(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (isSpecialAt(position)) {
      return sectionAdapter.getView(position, convertView, parent);
    }
    return fileAdapter.getView(position, convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    int itemClassesCount = fileAdapter.getViewTypeCount();
    int sectionClassesCount = sectionAdapter.getViewTypeCount();
    return itemClassesCount + sectionClassesCount;
  }

  @Override
  public boolean isEnabled(int position) {
    if (isSpecialAt(position)) {
      return sectionAdapter.isEnabled(position);
    }
    return fileAdapter.isEnabled(position);
  }
}
