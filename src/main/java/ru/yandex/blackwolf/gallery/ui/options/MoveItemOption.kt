/*
 * Moves the checked items through startFileItemAction, building the move action from
 * DirInfoActionFactory with DirInfo.DEFAULT_PATH as the target. It is offered only for a non-empty
 * selection that is neither secondary-only nor primary-only-enabled.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController

class MoveItemOption(optionView: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    /**
     * Set in onAttached from the injector found through ItemTypeKey; onInvoke relies on it.
     */
    @Inject
    lateinit var moveActionFactory: DirInfoActionFactory

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun canRun() = isAllowed()

    override fun isAllowed(): Boolean {
        return count > 0 && !source.isSecondaryOnly && !source.isPrimaryOnlyEnabled
    }

    override fun onInvoke() {
        // The lambda ignores its third argument and receives the whole checked list.
        startFileItemAction(
            { fragment, items, _ ->
                moveActionFactory.createAction(fragment, DirInfo.DEFAULT_PATH, items) as BaseAction
            },
            items,
            source.mediaSource,
            2,
            "move_item"
        )
    }
}
