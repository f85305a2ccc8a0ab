/*
 * A ToggleMenuOption with mode true, so selecting it calls setSectionsHidden(false); performOption
 * injects it through its fragment's ItemTypeKey.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions

class ExtraMenuOption(optionView: MenuOptions.OptionTarget) : ToggleMenuOption(true, optionView) {

    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }
}
