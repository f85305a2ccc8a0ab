package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.OptionsMenu

class FirstSelectionAction(optionView: OptionsMenu.OptionView) :
    BaseSelectionAction(0, optionView) {
    /**
     * The injection component is looked up from the hosting fragment, so this requires the
     * fragment to be available.
     */
    override fun onInject() {
        ItemTypeKey.getFromFragment(fragment)
            .inject(this)
    }
}
