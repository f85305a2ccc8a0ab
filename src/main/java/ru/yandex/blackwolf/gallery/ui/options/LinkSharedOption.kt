package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.gallery.actions.CreateMediaItemsAlbumAction
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.OptionsMenuController

class LinkSharedOption(optionView: OptionsMenuController.EventHandler) :
    BaseGalleryOption(optionView, "link_shared") {

    override fun injectDependencies() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun isOptionEnabled() = count > 0 && !aggregator.isSecondaryOnly

    override fun isOptionVisible() = isOptionEnabled()

    override fun performAction() {
        val action =
            CreateMediaItemsAlbumAction(aggregator, fragment.parentFragment!!)
        // The action mode provider is set before execute() so the action can reach the action mode
        // while it runs.
        action.setActionModeProvider(actionModeProvider)
        action.execute()
    }
}
