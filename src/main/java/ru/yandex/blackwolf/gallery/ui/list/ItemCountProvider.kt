/*
 * Sealed source of an item count; each subclass reports its own count.
 */
package ru.yandex.blackwolf.gallery.ui.list

sealed class ItemCountProvider {
    abstract fun getCount(): Int
}
