package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.options.MediaItemOptions
import ru.yandex.blackwolf.ui.CheckedItemsHolder

/**
 * Tracks checked media and flags whether the selection holds primary-only items, secondary-only
 * items, items with both, or items that allow special options.
 */
class MediaItemSelection(val mediaSource: MediaItemSource) :
    CheckedItemsHolder<MediaItem>() {
    var isPrimaryOnly = false
        private set
    var secondaryOnly = false
        private set
    var hasBoth = false
        private set
    var hasSpecialOption = false
        private set
    var isEnabled = false

    override fun onItemChecked(item: MediaItem?) {
        if (item != null) {
            // An item is treated as secondary when it has a local URI and as primary when it has a
            // key, and an item can have both.
            val inSecondary = item.placement.localUri != null
            val inPrimary = item.placement.key != null
            // These flags only accumulate while items are checked, and onReset is the only place
            // that clears them.
            isPrimaryOnly = isPrimaryOnly || (!inSecondary && inPrimary)
            secondaryOnly = secondaryOnly || inSecondary && !inPrimary
            hasBoth = hasBoth || inSecondary && inPrimary
            hasSpecialOption = hasSpecialOption || MediaItemOptions.isApplicable(item)
        }
    }

    override fun onReset() {
        isEnabled = false
        isPrimaryOnly = false
        secondaryOnly = false
        hasBoth = false
        hasSpecialOption = false
    }

    /**
     * This is true only when every checked item is primary-only.
     */
    fun getHasOnlyPrimary() = isPrimaryOnly && !secondaryOnly && !hasBoth

    val hasSecondaryOnly
        get() = secondaryOnly && !isPrimaryOnly && !hasBoth

    val isPrimaryOnlyEnabled
        get() = getHasOnlyPrimary() && isEnabled

    override fun getCheckedItems(): List<MediaItem> = super.getCheckedItems()
}
