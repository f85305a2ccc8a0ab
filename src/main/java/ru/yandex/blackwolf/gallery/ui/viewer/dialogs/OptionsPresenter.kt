/*
 * Menu action that hands the source of the first item on the page to the injected
 * OptionsListener's setAs. The listener is injected in onAttached from the attached context, so
 * onInvoke needs attachment first.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import android.content.Context
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable

class OptionsPresenter(optionView: MenuOptions.OptionTarget) : OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>>(optionView) {

    @Inject
    lateinit var router: OptionsListener

    override fun onInvoke() {
        // first() throws when the item list is empty.
        router.setAs(items.first().source, null)
    }

    override fun onAttached() {
        val context: Context = context
        ItemTypeKey.getFromContext(context).inject(this)
    }
}
