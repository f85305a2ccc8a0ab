package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.ui.MenuOptions

/**
 * Option tied to one extra-mode value. Selecting it switches the adapter to the opposite value.
 */
abstract class ToggleMenuOption(private val mode: Boolean, optionView: MenuOptions.OptionTarget) : GalleryBasePresenter(optionView) {

    override fun selectOption() {
        galleryAdapter.setSectionsHidden(!mode)
    }

    override fun canRun(): Boolean {
        // Never shown on the photoslice album; the check compares the album id by reference.
        return albumId !== PhotosliceAlbumId && galleryAdapter.autoUploadEnabledLive.value == mode
    }
}
