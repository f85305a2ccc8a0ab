/*
 * Single-method contract for an object that supplies a MediaItemSelection.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection;

public interface ListProvider {
    MediaItemSelection getList();
}
