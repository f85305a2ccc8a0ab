/*
 * Binds trash cursors to a list, using one layout for directories and another for files. It takes
 * its data through the selectable adapter interface by swapping in a cursor.
 */
package ru.yandex.blackwolf.trash;

import android.database.Cursor;
import android.view.ContextThemeWrapper;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.DownloadItemState;
import ru.yandex.blackwolf.ui.FileCursorAdapter;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.SelectableAdapter;
import ru.yandex.blackwolf.util.KeyValue;

public class TrashListAdapter extends FileCursorAdapter<TrashCursor> implements SelectableAdapter<Cursor> {
    public TrashListAdapter(ContextThemeWrapper wrapper, ListSelectionHolder selectionTracker) {
        super(wrapper, selectionTracker);
        // The directory layout comes first and the file layout second.
        this.itemLayouts = new int[]{R.layout.i_list_trash_directory, R.layout.i_list_trash_file};
    }

    @Override
    public void setSelectionListener(DownloadItemState downloadItemState) {
    }

    @Override
    public void setDataSource(KeyValue<Cursor> items) {
        // A null KeyValue passes a null cursor to swapCursor; otherwise the wrapped cursor
        // replaces the current one.
        swapCursor(items != null ? items.getValue() : null);
    }

    @Override
    public DownloadItemState getSelectionListener() {
        return null;
    }
}
