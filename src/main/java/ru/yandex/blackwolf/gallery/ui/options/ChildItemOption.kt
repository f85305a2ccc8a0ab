/*
 * Narrows DeleteRemoteOption so it is allowed only for a primary-only source that is not enabled.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.MenuOptions

internal class ChildItemOption(optionView: MenuOptions.OptionTarget) : DeleteRemoteOption(optionView) {
    override fun isAllowed(): Boolean {
        return source.isPrimaryOnly && !source.isEnabled
    }
}
