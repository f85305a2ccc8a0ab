/*
 * Holds the selection passed to setCheckedItems and hands it out as the list; until one is set,
 * each getList call builds a new selection over PhotosliceMediaItemSource.
 */
package ru.yandex.blackwolf.gallery.ui.common

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection

class CheckedItemsDelegate @Inject constructor() : ListProvider {

    private var checkedItems: MediaItemSelection? = null

    fun setCheckedItems(mediaItemSelection: MediaItemSelection) {
        checkedItems = mediaItemSelection
    }

    override fun getList(): MediaItemSelection =
        checkedItems ?: MediaItemSelection(PhotosliceMediaItemSource)
}
