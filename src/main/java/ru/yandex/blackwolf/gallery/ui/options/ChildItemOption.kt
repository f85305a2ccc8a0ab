package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.OptionsMenuController

internal class ChildItemOption(optionView: OptionsMenuController.EventHandler) : DeleteRemoteOption(optionView) {
    override fun isOptionEnabled(): Boolean {
        // Enabled only for a fully primary-only selection that is not enabled, the complement of
        // OwnedItemOption's primary case.
        return aggregator.isPrimaryOnly && !aggregator.isEnabled
    }
}
