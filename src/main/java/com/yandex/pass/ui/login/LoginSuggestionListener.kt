/*
 * Copies a tapped login suggestion into the field, which also reports a login change event.
 */
package com.yandex.pass.ui.login

import com.yandex.pass.a.t.i.passwordcreation.SuggestionAdapter

internal class LoginSuggestionListener(private val fragment: BaseLoginFragment<*, *>) :
        SuggestionAdapter.SuggestionListener {
    override fun onSuggestionClick(suggestion: String) =
            fragment.setLoginText(suggestion)
}
