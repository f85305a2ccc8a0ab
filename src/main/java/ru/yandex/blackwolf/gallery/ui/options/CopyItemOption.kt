/*
 * Allows copying for a non-empty selection that is not secondary-only, then builds the copy action
 * lazily inside startFileItemAction. Dependencies are injected in onAttached, so copyActionFactory
 * cannot be read before the option is attached.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.DirActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController

/**
 * Copy page action that hands the checked items to the file action flow, targeting DirInfo.DEFAULT_PATH,
 * tagged "copy_item" for analytics.
 */
class CopyItemOption(optionView: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    /**
     * Filled by the injector found through ItemTypeKey in onAttached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var copyActionFactory: DirActionFactory

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    /**
     * Running follows the same rule as visibility, so a shown option is always runnable.
     */
    override fun canRun() = isAllowed()

    override fun isAllowed() = count > 0 && !source.isSecondaryOnly

    override fun onInvoke() {
        startFileItemAction({ fragment, items, _ ->
            copyActionFactory.createAction(fragment, DirInfo.DEFAULT_PATH, items) as BaseAction
        }, items, source.mediaSource,
            queryName = "copy_item")
    }
}
