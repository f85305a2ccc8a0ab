package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.options.ReuploadOption
import ru.yandex.blackwolf.ui.BaseItemList

/**
 * Tracks checked media and flags whether the selection holds primary-only items, secondary-only
 * items, items with both, or items that can be uploaded again.
 */
class MediaItemSelection(val mediaSource: MediaItemSource) :
    BaseItemList<MediaItem>() {
    var isPrimaryOnly = false
        private set
    var isSecondaryOnly = false
        private set
    var hasBoth = false
        private set
    var hasReuploadableItems = false
        private set
    var isEnabled = false

    override fun onBindItem(item: MediaItem?) {
        if (item != null) {
            // An item is treated as secondary when it has a local file and as primary when it is on
            // the server, and an item can have both.
            val inSecondary = item.placement.local != null
            val inPrimary = item.placement.server != null
            // These flags only accumulate while items are checked, and onReset is the only place
            // that clears them.
            isPrimaryOnly = isPrimaryOnly || (!inSecondary && inPrimary)
            isSecondaryOnly = isSecondaryOnly || inSecondary && !inPrimary
            hasBoth = hasBoth || inSecondary && inPrimary
            hasReuploadableItems = hasReuploadableItems || ReuploadOption.isReuploadable(item)
        }
    }

    override fun onReset() {
        isEnabled = false
        isPrimaryOnly = false
        isSecondaryOnly = false
        hasBoth = false
        hasReuploadableItems = false
    }

    /**
     * This is true only when every checked item is primary-only.
     */
    val hasPrimaryOnly
        get() = isPrimaryOnly && !isSecondaryOnly && !hasBoth

    val hasSecondaryOnly
        get() = isSecondaryOnly && !isPrimaryOnly && !hasBoth

    val isPrimaryOnlyEnabled
        get() = hasPrimaryOnly && isEnabled

    public override fun copyItems(): List<MediaItem> = super.copyItems()
}
