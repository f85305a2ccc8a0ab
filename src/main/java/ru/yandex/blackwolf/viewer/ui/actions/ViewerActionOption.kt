/*
 * Page action that always allows acting and, when invoked, hands the click to the presenter's
 * options handler; it is open so other options can extend it.
 */
package ru.yandex.blackwolf.viewer.ui.actions

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter

internal open class ViewerActionOption<T, A : BaseItemList<T>>(
    private val presenter: ViewerPresenter<*>,
    optionView: MenuOptions.OptionTarget
) :
    OptionsMenuController.PageAction<T, A>(optionView) {
    override fun allowsAction(): Boolean {
        return true
    }

    override fun onInvoke() {
        presenter.onOptionsClicked()
    }
}
