/*
 * Contract for objects that expose a ListProvider, one level above it.
 */
package ru.yandex.blackwolf.gallery.ui.common;

public interface ListProviderHolder {
    ListProvider getListProvider();
}
