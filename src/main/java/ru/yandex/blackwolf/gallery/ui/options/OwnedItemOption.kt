package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.MenuOptions

internal class OwnedItemOption(optionView: MenuOptions.OptionTarget) : DeleteRemoteOption(optionView) {
    override fun isAllowed(): Boolean {
        // Requires primary-only or mixed items, excludes fully primary-only selections, and is off
        // when source.isEnabled.
        return !source.isPrimaryOnly && (source.hasPrimaryOnly || source.hasBoth) && !source.isEnabled
    }
}
