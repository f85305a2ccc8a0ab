package ru.yandex.blackwolf.widget;

import android.widget.ListAdapter;

/**
 * Этот интерфейс вводится специально для адаптеров, которые таким образом могут
 * реализовывать отображение элементов напрямую (без использования адаптера-обертки).
 */
public interface MappedListAdapter extends ListAdapter {

    int getMappedCount();

    /**
     * Translates between the mapped positions and the adapter's own positions.
     */
    int getOuterPosition(int mappedPosition);

    int getInnerPosition(int outerPosition);

    Object getMappedItem(int mappedPosition);

    long getMappedItemId(int position);

    final class MappedAdapterUtil {

        public static Object getItemAt(MappedListAdapter adapter, int position) {
            // The position is treated as mapped and converted with getInnerPosition before the
            // lookup.
            return adapter.getItem(adapter.getInnerPosition(position));
        }

        public static long getItemIdAt(MappedListAdapter adapter, int position) {
            return adapter.getItemId(adapter.getInnerPosition(position));
        }
    }
}
