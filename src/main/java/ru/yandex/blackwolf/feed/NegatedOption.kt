/*
 * Content block option whose checked state is the inverse of the given flag.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.ui.MenuOptions

open class NegatedOption(optionView: MenuOptions.OptionTarget) : ContentBlockOption(optionView) {

    override fun computeChecked(it: Boolean): Boolean = !it

}
