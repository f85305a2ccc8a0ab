/*
 * Content block option whose checked state is the given flag, unchanged.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.ui.MenuOptions

open class IdentityOption(optionView: MenuOptions.OptionTarget) : ContentBlockOption(optionView) {

    override fun computeChecked(it: Boolean): Boolean = it

}
