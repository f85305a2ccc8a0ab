/*
 * Callback for when a selection has been cleared; it carries no data.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface SelectionListener {
    void onSelectionCleared();
}
