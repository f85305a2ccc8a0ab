package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.gallery.actions.CreateMediaItemsAlbumAction
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.MenuOptions

class LinkSharedOption(optionView: MenuOptions.OptionTarget) :
    BaseGalleryOption(optionView, "link_shared") {

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun isAllowed() = count > 0 && !source.isSecondaryOnly

    override fun canRun() = isAllowed()

    override fun performAction() {
        val action =
            CreateMediaItemsAlbumAction(source, fragment.parentFragment!!)
        // The action mode provider is set before start() so the action can reach the action mode
        // while it runs.
        action.setActionModeProvider(host)
        action.start()
    }
}
