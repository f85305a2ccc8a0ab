/*
 * Deletes only the selected items that are not server-only. performAction filters the selection,
 * sends one DeleteMediaItemsCommandRequest through the injected commandStarter, and then asks the
 * page to exit or enter. Subclasses supply isAllowed, and isEnabled mirrors it. onAttached must
 * inject commandStarter first.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsCommandRequest
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.MenuOptions
import javax.inject.Inject

abstract class DeleteOptionBase(optionView: MenuOptions.OptionTarget) : BaseGalleryOption(optionView, "deleted") {

    @Inject
    lateinit var commandStarter: RequestListener

    override fun isEnabled(): Boolean {
        return isAllowed()
    }


    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun performAction() {
        items.filterNot { it.placement.isServerOnly }
            .let {
                commandStarter.onRequest(DeleteMediaItemsCommandRequest(it))
            }
        page?.exitOrEnter()
    }
}
