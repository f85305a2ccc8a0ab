/*
 * Callback that receives the integer position of a clicked list item.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista;

public interface ItemClickListener {
    void onItemClick(int position);
}
