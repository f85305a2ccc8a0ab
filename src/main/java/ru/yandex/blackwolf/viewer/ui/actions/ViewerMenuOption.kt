/*
 * Information action for viewable pages: it creates its own InformationAction as the target, is
 * allowed and runnable only while getCount() is above zero, and on invoke asks the presenter to
 * show info.
 */
package ru.yandex.blackwolf.viewer.ui.actions

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter

internal class ViewerMenuOption<T : Viewable, A : BaseItemList<T>>(private val presenter: ViewerPresenter<*>) :
    OptionsMenuController.PageAction<T, A>(InformationAction()) {
    override fun canRun() = isAllowed()
    override fun isAllowed() = getCount() > 0
    override fun onInvoke() {
        presenter.onInfoClicked()
    }
}
