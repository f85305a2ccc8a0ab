/*
 * Extends ItemsHolder with getModel, so implementers supply both AutouploadHeaderData and
 * AlbumHeaderData.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface ListModelProvider extends ItemsHolder {
    AlbumHeaderData getModel();
}
