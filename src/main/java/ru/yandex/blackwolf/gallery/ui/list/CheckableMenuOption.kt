package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.ui.MenuOptions

/**
 * Shows the option whose menuId matches the album's autoupload option. A null option matches
 * nothing.
 */
abstract class CheckableMenuOption(private val menuId: Int, optionView: MenuOptions.OptionTarget) : GalleryBasePresenter(optionView) {

    override fun selectOption() {
        galleryAdapter.setAlbumsAutoupload(menuId)
    }

    override fun canRun(): Boolean {
        val autoUploadOption = galleryFragment.titleProvider?.autouploadOption
        return autoUploadOption != null && autoUploadOption == menuId && !hasPresenterFlag()
    }
}
