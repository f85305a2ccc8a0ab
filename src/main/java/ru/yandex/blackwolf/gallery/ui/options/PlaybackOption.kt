package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.OptionsMenuController

internal class PlaybackOption(optionView: OptionsMenuController.EventHandler) : DeleteOptionBase(optionView) {

    /**
     * Disabled for secondary-only selections; otherwise it needs secondary-only or mixed items.
     */
    override fun isOptionEnabled() = !aggregator.isSecondaryOnly && (aggregator.hasSecondaryOnly || aggregator.hasBoth)
}
