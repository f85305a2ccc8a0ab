/*
 * An item count that returns the index it was built with.
 */
package ru.yandex.blackwolf.gallery.ui.list

data class SectionedPosition(private val index: Int) : ItemCountProvider() {
    /**
     * Data class, so positions with equal indices compare equal.
     */
    override fun getCount(): Int = index
}
