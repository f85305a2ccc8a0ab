/*
 * Resolves the photos fragment for an option: it is the host fragment itself when that is a
 * BasePhotosFragment, otherwise the parent fragment, where a failed cast throws.
 */
package ru.yandex.blackwolf.gallery.ui.common

import ru.yandex.blackwolf.ui.MenuOptions

abstract class FragmentPhotosOption : PhotosOption<BasePhotosFragment<out BasePhotosPresenter>, BasePhotosPresenter> {
    constructor(optionView : MenuOptions.OptionTarget) : super(optionView)

    override val photosFragment: BasePhotosFragment<out BasePhotosPresenter>
        get() = fragment as? BasePhotosFragment<BasePhotosPresenter>
                ?: fragment.parentFragment as BasePhotosFragment<BasePhotosPresenter>
}
