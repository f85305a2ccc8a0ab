package ru.yandex.blackwolf.viewer.actions

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.FileSelectionState

class DiskMediaAggregator(mediaItemSource: MediaItemSource) : BaseItemList<DiskMediaItem>() {

    /** Аггрегатор для данных, удовлетворяющих активной MediaItemSource */
    val listAggregator = MediaItemSelection(mediaItemSource)

    /** Аггрегатор для всех присутствующих данных, независимо от MediaItemSource */
    val selectionState: FileSelectionState<DiskFileItem> = FileSelectionState()

    override fun reloadItems() {
        super.reloadItems()
        listAggregator.reloadItems()
        selectionState.reloadItems()

        // This runs after both child lists are reloaded, so the enabled flag reflects the current
        // selection state: it marks items that can't all be deleted (read-only), whose server-only
        // delete is hidden.
        listAggregator.isEnabled = !selectionState.canDeleteAll()
    }

    override fun addItem(item: DiskMediaItem) {
        super.addItem(item)
        // Each item is split across both child lists, its media part to one and its file part to
        // the other, keeping the two in step.
        listAggregator.addItem(item.mediaItem)
        selectionState.addItem(item.diskItem)
    }

    override fun clearItems() {
        // The base list and both child lists are cleared together so none of them keeps stale
        // items.
        super.clearItems()

        listAggregator.clearItems()
        selectionState.clearItems()
    }
}
