/*
 * Bundles the section layout, a paged list of items and an optional starting index into one
 * gallery, and forwards its open and close calls to the given delegate.
 */
package ru.yandex.blackwolf.gallery.data.model

import androidx.paging.PagedList
import ru.yandex.blackwolf.gallery.data.provider.OpenCloseable
import ru.yandex.blackwolf.gallery.utils.isValid

data class Gallery(
    val sections: GallerySections,
    val data: PagedList<ListItem>,
    val initialItemIndex: Int?,
    private val openCloseableDelegate: OpenCloseable,
) : OpenCloseable by openCloseableDelegate {
    /**
     * Delegates to GallerySections.findSectionByIndex; the coordinator maps each section to the
     * position it is searched by.
     */
    fun findSection(
        index: Int,
        coordinator: (Section) -> Int,
    ): Section? = sections.findSectionByIndex(index, coordinator)

    /**
     * The result comes straight from the isValid extension on the paged list.
     */
    val isDataEmpty: Boolean
        get() = data.isValid()

    val isFlatView: Boolean
        get() = sections.isFlatView
}
