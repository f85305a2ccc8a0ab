/*
 * Queues items to upload again. onInvoke keeps only the items that isReuploadable accepts, sends
 * them in one QueueReuploadCommandRequest through the injected commandStarter, and then asks the
 * page to exit or enter. Availability comes from the source's hasReuploadableItems flag, not from
 * the per-item check.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.gallery.data.command.QueueReuploadCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import javax.inject.Inject

class ReuploadOption(optionView: MenuOptions.OptionTarget) : OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var commandStarter: RequestListener

    public override fun isEnabled(): Boolean {
        return isAllowed()
    }

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun onInvoke() {
        // Only items whose syncStatus passes isReuploadable go into the request.
        items.filter { isReuploadable(it) }
            .let {
                commandStarter.onRequest(QueueReuploadCommandRequest(it))
            }
        page?.exitOrEnter()
    }

    override fun isAllowed(): Boolean {
        // This flag and isReuploadable are separate checks, so changing the status codes does not
        // change when the option shows.
        return source.hasReuploadableItems
    }

    companion object {

        /**
         * An item counts only when syncStatus equals one of these two codes.
         */
        fun isReuploadable(item: MediaItem): Boolean = item.syncStatus == 8 || item.syncStatus == 5
    }
}
