/*
 * Renames exactly one checked item through startFileItemAction, using DirEntryActionFactory with
 * DirInfo.DEFAULT_PATH. It is offered only when a single item is checked and the source is neither
 * secondary-only nor primary-only-enabled.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController

class RenameItemOption(optionView: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var renameActionFactory: DirEntryActionFactory

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun canRun() = isAllowed()

    override fun isAllowed() = !source.isSecondaryOnly && count == 1 && !source.isPrimaryOnlyEnabled

    override fun onInvoke() {
        // items.subList(0, 1) passes a one-element list, and the lambda reads items.first(). Both
        // rely on isAllowed requiring count == 1, since subList(0, 1) on an empty list throws.
        startFileItemAction(
            { fragment, items, _ ->
                renameActionFactory.createAction(fragment, DirInfo.DEFAULT_PATH, items.first()) as BaseAction
            },
            items.subList(0, 1),
            source.mediaSource,
            2,
            "item_rename"
        )
    }
}
