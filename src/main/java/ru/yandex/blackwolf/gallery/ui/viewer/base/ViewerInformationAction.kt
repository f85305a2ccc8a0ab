/*
 * Page action built on InformationActionItem. It forwards clicks to the presenter's info handler
 * and is allowed on every page.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.base

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable

class ViewerInformationAction<T : Viewable, A: BaseItemList<T>>(
    private val presenter: BaseViewerPresenter<T, A>
) : OptionsMenuController.PageAction<T, A>(InformationActionItem()) {

    override fun onInvoke() {
        presenter.onInfoClicked()
    }

    override fun allowsAction(): Boolean {
        return true
    }

}
