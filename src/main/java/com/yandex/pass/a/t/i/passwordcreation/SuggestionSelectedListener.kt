/*
 * Puts a tapped login suggestion into the login field through setLogin.
 */
package com.yandex.pass.a.t.i.passwordcreation

internal class SuggestionSelectedListener(private val fragment: BasePasswordCreationFragment<*, *>) : SuggestionAdapter.SuggestionListener {
    override fun onSuggestionClick(item: String) {
        fragment.setLogin(item)
    }
}
