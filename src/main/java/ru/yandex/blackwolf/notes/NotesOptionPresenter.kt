/*
 * A menu option that opens note search through the router when invoked. AutoFactory generates its
 * factory, which supplies the router while callers pass the option view.
 */
package ru.yandex.blackwolf.notes

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.ui.MenuOptions

@AutoFactory
class NotesOptionPresenter(
    optionView: MenuOptions.MenuItemOption,
    @param:Provided
    private val router: NotesRouter
) : MenuOptions.OptionItem(optionView) {

    override fun onInvoke() {
        router.openSearchNotes()
    }
}
