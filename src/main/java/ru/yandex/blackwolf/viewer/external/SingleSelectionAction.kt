/*
 * A presenter-bound viewer action that is allowed and enabled only when exactly one image is
 * selected; all other behaviour comes from ViewerActionOption.
 */
package ru.yandex.blackwolf.viewer.external

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.ViewerActionOption

internal class SingleSelectionAction(
    presenter: ViewerPresenter<*>,
    optionView: MenuOptions.OptionTarget
) : ViewerActionOption<SimpleViewable, BaseItemList<SimpleViewable>>(presenter, optionView) {

    override fun isEnabled() = isAllowed()

    /**
     * Two selected items, or one item that is not an image, disable it.
     */
    override fun isAllowed() =
        count == 1 && items.last().source.isImage

}
