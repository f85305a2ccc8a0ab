/*
 * Removes the checked items from the current album, but only when that album id is a
 * BeautyBasedAlbumId; any other kind of album hides and disables the option.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.gallery.actions.ExcludeFromAlbumAction
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.ui.MenuOptions

class ExcludeFromAlbumOption(optionView: MenuOptions.OptionTarget) :
    BaseGalleryOption(optionView, "excluded_from_album") {

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    /**
     * Returns null for any album id that is not a BeautyBasedAlbumId, including a null albumId.
     */
    private fun findAlbumId(): BeautyBasedAlbumId? {
        val id = albumId
        return if (id !is BeautyBasedAlbumId) null else id
    }

    override fun isAllowed() = canRun()

    override fun canRun() = findAlbumId() != null && count > 0

    override fun performAction() {
        val albumId = findAlbumId() ?: return

        ExcludeFromAlbumAction(activity, albumId, items).start()
        // The page is finished right after start() returns, without waiting for the action.
        page?.finish()
    }
}
