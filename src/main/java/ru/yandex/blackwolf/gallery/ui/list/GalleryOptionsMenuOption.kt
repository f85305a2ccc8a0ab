/*
 * Menu option that opens the gallery options dialog in the fragment's child fragment manager. It
 * is allowed only while the adapter's gallery data holds a non-empty item list.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions.OptionTarget
import ru.yandex.blackwolf.util.CollectionUtils2

class GalleryOptionsMenuOption(optionView: OptionTarget) :
    GalleryBasePresenter(optionView) {
    override fun selectOption() {
        GalleryOptionsDialogFragment.create()
            .show(fragment.childFragmentManager, "GalleryOptionsDialogFragment")
    }

    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun isAllowed(): Boolean {
        return CollectionUtils2.isNotEmpty(
            (galleryAdapter.galleryData.value as GalleryData?)?.gallery?.data,
        )
    }
}
