/*
 * Contract for an object that supplies AutouploadHeaderData through getItems.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface ItemsHolder {
    AutouploadHeaderData getItems();
}
