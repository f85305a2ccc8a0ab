/*
 * Contract that answers whether the item at a given position may be selected.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface SelectionPredicate {
    boolean isSelectable(int position);
}
