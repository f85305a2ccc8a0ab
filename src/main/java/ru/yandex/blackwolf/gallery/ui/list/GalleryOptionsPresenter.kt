package ru.yandex.blackwolf.gallery.ui.list

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.options.OpenInOption
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.MenuOptions

class GalleryOptionsPresenter : OpenInOption {

    @Inject
    override lateinit var router: OptionsListener

    override fun isInGalleryList(): Boolean = true

    constructor(optionView: MenuOptions.OptionTarget) : super(optionView)

    /**
     * After the action completes, the hosting fragment toggles its action mode. The parent must
     * implement ComponentHolder or the cast throws.
     */
    override fun performAction() {
        super.performAction()
        val host = fragment.parentFragment
        (host as ComponentHolder).component?.exitOrEnter()
    }

    override fun onAttached() {
        // Injection happens here rather than in the constructor, because the router is only usable
        // after options are attached.
        ItemTypeKey.getFromContext(context).inject(this)
    }
}
