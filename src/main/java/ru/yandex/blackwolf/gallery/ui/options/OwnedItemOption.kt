package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.OptionsMenuController

internal class OwnedItemOption(optionView: OptionsMenuController.EventHandler) : DeleteRemoteOption(optionView) {
    override fun isOptionEnabled(): Boolean {
        // Requires primary-only or mixed items, excludes fully primary-only selections, and is off
        // when aggregator.isEnabled.
        return !aggregator.isPrimaryOnly && (aggregator.hasPrimaryOnly || aggregator.hasBoth) && !aggregator.isEnabled
    }
}
