/*
 * Menu action for a single checked image. A server-only item is passed to startFileItemAction,
 * whose callback builds an action from the injected factory for the first item. Any other item
 * goes straight to the viewer navigator's openSource. Both injected fields are filled in
 * onAttached.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.utils.MimeTypes
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator

internal class SetAsOption(optionView: MenuOptions.OptionTarget)
    : OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var router: ViewerNavigator

    @Inject
    lateinit var setAsActionFactory: EntryActionFactory

    /**
     * An item qualifies only when MimeTypes.isImage accepts its MIME type.
     */
    private fun isSettable(item: MediaItem) = MimeTypes.isImage(item.mimeType)

    /**
     * Assumes exactly one checked item, as isAllowed requires; first() throws on an empty
     * selection.
     */
    override fun onInvoke() {
        val item = items.first()
        if (item.placement.isServerOnly) {
            // The whole selection is passed on, but the callback uses only its first item.
            startFileItemAction(
                { fragment, items, _ -> setAsActionFactory.createAction(fragment, items.first()) as BaseAction },
                items,
                source.mediaSource,
                queryName = "set_item_as")
        } else {
            router.openSource(item.source)
        }
    }

    /**
     * count is tested first, so items.first() is reached only when exactly one item is checked;
     * two checked images give false.
     */
    override fun isAllowed() = count == 1 && isSettable(items.first())

    override fun canRun() = isAllowed()

    override fun onAttached() = ItemTypeKey.getFromFragment(fragment).inject(this)
}
