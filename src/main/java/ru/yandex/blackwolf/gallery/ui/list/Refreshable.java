/*
 * Contract for objects that reload themselves through a no-argument refresh call.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface Refreshable {
    void refresh();
}
