/*
 * Wraps an option target in a page action that reports itself allowed but says no to deletion and
 * editing, and throws whenever it is invoked.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.foreign

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable

class DisabledOptionsAdapter constructor(view: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>>(view) {

    override fun allowsAction(): Boolean {
        return true
    }

    fun allowsDeletion(): Boolean {
        return false
    }

    fun allowsEditing(): Boolean {
        return false
    }

    /**
     * Any invoke fails loudly instead of quietly doing nothing.
     */
    override fun onInvoke() {
        throw UnsupportedOperationException("options is disabled")
    }
}
