/*
 * Delete option allowed when hasSecondaryOnly or hasBoth holds and isSecondaryOnly does not.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.MenuOptions

internal class PlaybackOption(optionView: MenuOptions.OptionTarget) : DeleteOptionBase(optionView) {

    override fun isAllowed() = !source.isSecondaryOnly && (source.hasSecondaryOnly || source.hasBoth)
}
