/*
 * Validates the login only after the delayed callback fires, through the fragment's validateLogin.
 * Immediate text changes are ignored.
 */
package com.yandex.pass.a.t.i.passwordcreation

import android.widget.TextView
import com.yandex.pass.ui.common.DelayedTextWatcher

internal class LoginFieldWatcher(private val fragment: BasePasswordCreationFragment<*, *>) : DelayedTextWatcher.TextActionCallback {
    override fun onTextImmediate(view: TextView, text: String) {}

    override fun onTextDelayed(view: TextView, text: String) {
        fragment.validateLogin()
    }
}
