package ru.yandex.blackwolf.widget;

/**
 * A RecyclerView adapter with header rows before its items: converts a position of the whole list
 * to the position among the wrapped items and back (CheckableRecyclerView reads it).
 */
public interface HeaderRecyclerAdapter {
    int getInnerPosition(int position);

    int getOuterPosition(int position);
}
