/*
 * Page action for the overflow "more" menu item. Invoking it forwards the click to the viewer
 * presenter's options handler.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.base

import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable

internal class MoreOptionsAction<T : Viewable, A: BaseItemList<T>>(
    private val presenter: BaseViewerPresenter<T, *>
) : OptionsMenuController.PageAction<T, A>(MenuOptions.MenuItemOption(GalleryIds.more_option)) {

    override fun onInvoke() {
        presenter.onOptionsClicked()
    }

    /**
     * Returns true unconditionally, so the action never depends on the current page or item.
     */
    override fun allowsAction(): Boolean {
        return true
    }

}
