/*
 * Runs a callback when the keyboard's Done action fires on a text field; any other action is left
 * unhandled.
 */
package com.yandex.pass.ui.common

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class ImeDoneListener(private val onDone: () -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDone()
            // Returning true marks the action as consumed.
            true
        } else false
    }
}
