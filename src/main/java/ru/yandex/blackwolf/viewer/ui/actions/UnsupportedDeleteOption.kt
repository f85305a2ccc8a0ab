/*
 * Page action that reports itself neither allowed nor runnable, so delete stays unavailable;
 * invoking it anyway throws UnsupportedOperationException.
 */
package ru.yandex.blackwolf.viewer.ui.actions

import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable

internal class UnsupportedDeleteOption<T : Viewable, A : BaseItemList<T>>(optionView: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<T, A>(optionView) {
    override fun canRun() = false
    override fun isAllowed() = false
    override fun onInvoke() {
        throw UnsupportedOperationException("Delete is unsupported")
    }
}
