/*
 * An item count that is just the index it was built with.
 */
package ru.yandex.blackwolf.gallery.ui.list

data class NoSectionsPosition(private val index: Int) : ItemCountProvider() {
    /**
     * No sections are added, so an index of 5 counts 5.
     */
    override fun getCount(): Int = index
}
