package ru.yandex.blackwolf.viewer.external

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.ViewerActionOption

class SingleSelectionAction(
    presenter: ViewerPresenter<*>,
    optionView: MenuOptions.OptionView
) : ViewerActionOption<SimpleViewable, BaseItemList<SimpleViewable>>(presenter, optionView) {

    /**
     * Enabled exactly when applicable, so the option is never shown active for a selection it
     * cannot act on.
     */
    override fun isEnabled() = isApplicable()

    /**
     * Applies only to a single checked item whose source is an image; any other count, including
     * zero, disables it.
     */
    override fun isApplicable() =
        count == 1 && checkedItems.last().source.isImage

}
