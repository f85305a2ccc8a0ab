/*
 * Toggle menu option created with false; performOption passes the option to the injector obtained
 * from the hosting fragment's ItemTypeKey.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions.OptionTarget

class AutouploadMenuOption(optionView: OptionTarget) :
    ToggleMenuOption(false, optionView) {
    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }
}
