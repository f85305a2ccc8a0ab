/*
 * Callback that receives the new position each time a position change is reported.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface PositionListener {
    void onPositionChanged(int position);
}
