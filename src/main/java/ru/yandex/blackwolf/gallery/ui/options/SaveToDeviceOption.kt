/*
 * Menu action that saves server-only items to the device. onInvoke keeps only the checked items
 * with server-only placement and passes them to startFileItemAction, whose callback builds the
 * action from the injected factory together with the fragment. The factory is injected in
 * onAttached, so that must run before onInvoke.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController

internal class SaveToDeviceOption(optionView: MenuOptions.OptionTarget):
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var saveToDeviceActionFactory: ListFirstActionFactory

    override fun onInvoke() {
        // Items that are not server-only are dropped, so a mixed selection saves just its
        // server-only part.
        val primaryItems = items.filter { it.placement.isServerOnly }
        startFileItemAction(
            { fragment, items, _ -> saveToDeviceActionFactory.createAction(items, fragment) as BaseAction },
            primaryItems,
            source.mediaSource,
            queryName = "save_to_device_items")
    }

    /**
     * Offered only when the source reports hasPrimaryOnly; canRun repeats this check.
     */
    override fun isAllowed() = source.hasPrimaryOnly

    override fun canRun() = isAllowed()

    override fun onAttached() = ItemTypeKey.getFromFragment(fragment).inject(this)
}
