/*
 * Adapts a Kotlin lambda to MergeAdapter.ChooseModeListener, passing each new choose-mode flag
 * straight to it.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.widget.MergeAdapter

class ChooseModeCallback(private val listener: (Boolean) -> Unit) : MergeAdapter.ChooseModeListener {

    override fun onChooseModeChanged(chooseMode: Boolean) {
        listener(chooseMode)
    }
}
