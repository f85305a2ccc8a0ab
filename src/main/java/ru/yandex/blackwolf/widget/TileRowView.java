/*
 * Defines a row of tiles that TileAdapter binds to a piece adapter and selection holder, then
 * clears past the last item.
 */
package ru.yandex.blackwolf.widget;

import android.view.View;
import android.widget.ListAdapter;

import ru.yandex.blackwolf.ui.ListSelectionHolder;

public interface TileRowView {
    void setAdapter(ListAdapter adapter);

    void setChecker(ListSelectionHolder checker);

    View getTileView(int row, int column);

    void clearTilesFrom(int from);

    View getView();
}
