/*
 * Menu action tied to the notes FAB view that runs the given callback.
 */
package ru.yandex.blackwolf.notes

import ru.yandex.blackwolf.ui.FabVisibilityController

class NotesActionItem(private val action: () -> Unit) : FabVisibilityController(NotesFabViewProvider()) {

    override fun onInvoke() {
        action()
    }
}
