/*
 * Menu option built on the more_option id that opens the gallery action-mode options dialog when
 * invoked.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption
import ru.yandex.blackwolf.ui.OptionsMenuController

internal class ActionModeMoreOption(
    optionsAggregator: OptionsMenuController.PageHost<MediaItem, MediaItemSelection>,
) : OptionsMenuController.ChildPageGroup<MediaItem, MediaItemSelection>(
    MenuItemOption(GalleryIds.more_option),
    optionsAggregator,
) {
    override fun onInvoke() {
        // The dialog goes into the child fragment manager, so it belongs to the hosting fragment.
        GalleryActionModeOptionsDialogFragment.create().showIn(fragment.childFragmentManager)
    }
}
