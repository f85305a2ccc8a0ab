/*
 * Shared presenter logic for media viewers: it remembers the ids of the item on screen and its
 * neighbours, and after the pages reload it finds the position of the first of them still present.
 * setCurrentPosition and onItemsLoaded refresh the remembered ids, and indexOfItem reads them. It
 * also holds a one-item selection for the options menu and lists the page actions: delete, share,
 * information and more options.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.media

import androidx.paging.PagedList
import javax.inject.Provider
import kotlin.math.min
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.common.ListProvider
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.options.DeleteItemOption
import ru.yandex.blackwolf.gallery.ui.options.ShareOption
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.DeleteAction
import ru.yandex.blackwolf.gallery.ui.viewer.base.MoreOptionsAction
import ru.yandex.blackwolf.gallery.ui.viewer.base.ViewerInformationAction
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable

abstract class MediaViewerPresenter(
        router: GalleryNavigator,
        galleryProvider: GalleryProvider,
        analyticsAgent: ru.yandex.blackwolf.stats.AnalyticsAgent,
        private val deleteProcessorDelegateProvider: Provider<FileDeleteProcessorDelegate>
) : BaseViewerPresenter<MediaItem, MediaItemSelection>(galleryProvider, router, analyticsAgent), ListProvider, OptionsMenuController.PageHost<MediaItem, MediaItemSelection> {

    /**
     * Holds the current item's key first, then the next one, then the previous one; it is rebuilt
     * from scratch on each refresh.
     */
    private val pendingItems: MutableList<ItemId> = mutableListOf()

    /**
     * getList returns this field directly, while getDefaultChild goes through getItemList, so a
     * subclass override of getItemList changes only the latter.
     */
    private val itemList = MediaItemSelection(PhotosliceMediaItemSource)

    // Looks for one of the remembered items, first backwards and then forwards from the current position.
    override fun indexOfItem(items: PagedList<MediaItem>): Int {
        // Returns -1 when there is nothing to look for or no items, but 0 when ids were remembered
        // and none of them was found.
        if (pendingItems.isEmpty()) {
            return -1
        }
        if (items.size == 0) {
            return -1
        }
        // Clamps to the last index when the list shrank; for example, position 10 with 8 items
        // starts the scan at 7.
        val currentPos = min(getCurrentPosition(), items.size - 1)
        // Ids are tried in stored order, so the current item wins over its neighbours even if a
        // neighbour is nearer.
        for (id in pendingItems) {
            for (pos in currentPos downTo 0) {
                // A PagedList returns null for a placeholder that is not loaded yet, which ends
                // the scan in this direction only.
                val item = items[pos] ?: break
                if (id == item.key) return pos
            }
            // Example: pending [a, b, c], start 7, a absent. Positions 7 down to 0 are checked,
            // then 7 up to the end, and only then is b tried.
            for (pos in currentPos until items.size) {
                val item = items[pos] ?: break
                if (id == item.key) return pos
            }
        }
        return 0
    }

    override fun setCurrentPosition(position: Int) {
        super.setCurrentPosition(position)
        // While isFirstDataOutput is true, the remembered ids are kept unchanged.
        if (!isFirstDataOutput) {
            updatePendingItems(position)
        }
    }

    // Remembers the current item and its neighbours so the position can be restored after a reload.
    private fun updatePendingItems(position: Int) {
        // Clearing comes first, so a missing list, an empty list or an out-of-range position
        // leaves nothing remembered, and indexOfItem then returns -1.
        pendingItems.clear()

        val items = viewerItems.value?.items ?: return
        val size = items.size

        if (size == 0 || position >= size)
            return

        // For position 3 of 5 items this stores the keys at 3, 4 and 2; at position 0 it stores
        // only 0 and 1. Null items or keys are skipped.
        items[position]?.key?.apply(pendingItems::add)
        if (position + 1 < size) {
            items[position + 1]?.key?.apply(pendingItems::add)
        }
        if (position > 0) {
            items[position - 1]?.key?.apply(pendingItems::add)
        }
    }

    override fun addViewable(viewable: Viewable) {
        // Throws ClassCastException for a Viewable that is not a MediaItem.
        addItem(viewable as MediaItem)
    }

    /**
     * Replaces any earlier content of the selection rather than adding to it.
     */
    open fun addItem(item: MediaItem) {
        // setSingleItem leaves this item as the only one in the selection.
        itemList.setSingleItem(item)
    }

    override fun onItemsLoaded() {
        super.onItemsLoaded()
        // Unlike setCurrentPosition, this refresh runs whatever isFirstDataOutput is.
        updatePendingItems(getCurrentPosition())
    }

    override fun getList(): MediaItemSelection = itemList

    override fun getChildren(): List<OptionsMenuController.PageAction<MediaItem, MediaItemSelection>> {
        // The actions are listed in this fixed order: delete, share, information, more options.
        return listOf(
                DeleteItemOption(true, DeleteAction()),
                ShareOption(MenuOptions.ViewOption(R.id.action_share)),
                ViewerInformationAction(this),
                MoreOptionsAction(this)
        )
    }

    override fun getDefaultChild(): MediaItemSelection = getItemList()

    open fun getItemList(): MediaItemSelection = itemList

    private val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate by lazy {
        // Provider.get runs on first access only, and the result is cached for the rest of the
        // presenter's life.
        deleteProcessorDelegateProvider.get()
    }
}
