/*
 * Reacts to edits of the login field. Each change cancels any running validation and drops a
 * pending submit, and the delayed callback starts a fresh availability check for the new text.
 */
package com.yandex.pass.ui.login

import android.widget.TextView
import com.yandex.pass.ui.common.DelayedTextWatcher

internal class LoginClearListener(private val fragment: BaseLoginFragment<*, *>) :
        DelayedTextWatcher.TextActionCallback {

    override fun onTextImmediate(view: TextView, text: String) {
        (fragment.currentViewModel as BaseLoginFragment.HasLoginViewModel).getLoginViewModel().cancelValidation()
        fragment.progressActive = false
    }

    override fun onTextDelayed(view: TextView, text: String) {
        fragment.checkLoginAvailability()
    }
}
