package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.OptionsMenu

class SecondSelectionAction(optionView: OptionsMenu.OptionView) :
    BaseSelectionAction(1, optionView) {
    /**
     * This matches FirstSelectionAction, but here index 1 is passed to the base action instead of
     * 0.
     */
    override fun onInject() {
        ItemTypeKey.getFromFragment(fragment)
            .inject(this)
    }
}
