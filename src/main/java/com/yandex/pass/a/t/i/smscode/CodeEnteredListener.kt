package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.internal.widget.ConfirmationCodeInput

/**
 * The error is hidden on every change. A complete code is submitted first, and only when the input
 * reports the code is complete.
 */
class CodeEnteredListener(private val fragment: SmsCodeFragment) : ConfirmationCodeInput.OnCodeChangedListener {
    override fun onCodeChanged(code: String, complete: Boolean) {
        if (complete) {
            fragment.submitCode()
        }
        fragment.hideError()
    }
}
