package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions

class StartSelectionOption(optionView: MenuOptions.OptionTarget) : GalleryBasePresenter(optionView) {

    override fun selectOption() {
        galleryAdapter.showSelectionMode()
        analyticsAgent.reportEvent("gallery/start_selection_mode/menu_option")
    }

    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun canRun(): Boolean {
        val viewType = galleryAdapter.galleryGridType.value
        // Shown only for the day grid view type, and never while the presenter flag is set.
        return viewType?.type == GalleryGridType.DAY && !hasPresenterFlag()
    }
}
