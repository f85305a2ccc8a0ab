/*
 * A checkable menu option built with 0 whose performOption only injects itself through the
 * injector that ItemTypeKey.getFromFragment returns for its fragment.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.ui.MenuOptions

class FirstSelectionAction(optionView: MenuOptions.OptionTarget) :
    CheckableMenuOption(0, optionView) {
    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment)
            .inject(this)
    }
}
