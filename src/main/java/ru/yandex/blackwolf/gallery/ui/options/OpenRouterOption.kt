/*
 * Variant of OpenInOption that reports it is not in the gallery list and takes its router from the
 * injector resolved through the context.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.MenuOptions

class OpenRouterOption(optionView: MenuOptions.OptionTarget) : OpenInOption(optionView) {
    @Inject
    override lateinit var router: OptionsListener

    override protected fun isInGalleryList() = false

    override fun onAttached() {
        ItemTypeKey.getFromContext(context).inject(this)
    }
}
