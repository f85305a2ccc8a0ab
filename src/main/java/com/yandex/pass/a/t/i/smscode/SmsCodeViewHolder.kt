/*
 * Looks up the code input and message view once, at construction. requireCodeInput returns that
 * same input, and code reads whatever it currently holds.
 */
package com.yandex.pass.a.t.i.smscode

import android.view.View
import android.widget.TextView
import com.yandex.pass.R
import com.yandex.pass.internal.widget.ConfirmationCodeInput

class SmsCodeViewHolder(view: View) {
    val codeInput: ConfirmationCodeInput
    val messageView: TextView
    val requireCodeInput: ConfirmationCodeInput
        get() = codeInput
    val code: String
        get() = codeInput.code

    init {
        codeInput = view.findViewById(R.id.input_phone_code)
        messageView = view.findViewById(R.id.text_message)
    }
}
