/*
 * Tints the login field with the error color only when it loses focus while the error text is
 * visible. When the field gains focus, or no error is visible, passing null clears the tint.
 */
package com.yandex.pass.ui.login

import android.view.View
import androidx.core.content.ContextCompat
import com.yandex.pass.R

internal class LoginFocusListener(private val fragment: BaseLoginFragment<*, *>) :
        View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val color = if (hasFocus || fragment.errorTextView.visibility != View.VISIBLE)
            null
        else ContextCompat.getColorStateList(fragment.requireContext(), R.color.passport_tint_edittext_error)
        fragment.editLogin.setSupportBackgroundTintList(color)
    }
}
