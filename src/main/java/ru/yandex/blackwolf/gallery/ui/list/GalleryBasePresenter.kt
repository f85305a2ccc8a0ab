/*
 * Resolves the gallery fragment for a menu option, either the option's own fragment or its parent,
 * and exposes that fragment's presenter and album id to subclasses.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.ui.common.BasePhotosFragment
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosPresenter
import ru.yandex.blackwolf.gallery.ui.common.PhotosOption
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.ui.MenuOptions

abstract class GalleryBasePresenter : PhotosOption<BasePhotosFragment<out BasePhotosPresenter>, BasePhotosPresenter> {
    constructor(optionView: MenuOptions.OptionTarget) : super(optionView)

    override val photosFragment: BasePhotosFragment<out BasePhotosPresenter>
        get() = galleryFragment

    /**
     * Throws ClassCastException unless the list presenter is also a BasePhotosPresenter.
     */
    override val presenter: BasePhotosPresenter
        get() = galleryAdapter as BasePhotosPresenter

    protected open val galleryFragment: GalleryFragment
        get() {
            // Falls back to the parent fragment and throws if neither is a GalleryFragment.
            val targetFragment = fragment
            return (
                targetFragment as? GalleryFragment
                    ?: fragment.parentFragment as GalleryFragment
                )
        }

    protected open val galleryAdapter: GalleryListPresenter
        get() {
            return galleryFragment.presenter
        }

    val albumId: AlbumId
        get() {
            return galleryFragment.albumId
        }
}
