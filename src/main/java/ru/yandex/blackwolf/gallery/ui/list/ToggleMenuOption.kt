package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.ui.MenuOptions

/**
 * Option tied to one extra-mode value. Selecting it switches the adapter to the opposite value.
 */
abstract class ToggleMenuOption(private val target: Boolean, optionView: MenuOptions.OptionTarget) : GalleryBasePresenter(optionView) {

    override fun selectOption() {
        galleryAdapter.setExtraMode(!target)
    }

    override fun isSelected(): Boolean {
        // Never selected on the photoslice album; the check compares the album id by reference.
        return albumId !== PhotosliceAlbumId && galleryAdapter.extraMode.value == target
    }
}
