/*
 * A checkable menu option built with 1 whose performOption only injects itself through the
 * injector that ItemTypeKey.getFromFragment returns for its fragment.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.MenuOptions

class SecondSelectionAction(optionView: MenuOptions.OptionTarget) :
    CheckableMenuOption(1, optionView) {
    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment)
            .inject(this)
    }
}
