/*
 * Handles each non-null error string from the Sberbank screen: it logs the string, shows a generic
 * unknown-error toast and pops the fragment through the common view model.
 */
package com.yandex.pass.ui.domik.sberbank

import com.yandex.pass.R
import com.yandex.pass.account.Logger2
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.auth.ui.FragmentScreen
import com.yandex.pass.app.util.ViewUtils2

internal class ErrorObserver(
    private val fragment: SberbankAuthFragment
) : NonNullObserver<String> {

    override fun onChanged(error: String) = showError(error)

    /**
     * The error text reaches only the log; the user sees the same message for every error.
     */
    private fun showError(error: String) {
        Logger2.log("error: $error")
        ViewUtils2.showToastRes(fragment.requireContext(), R.string.passport_error_unknown)
        fragment.commonViewModel.showFragmentEvent.value = FragmentScreen.popBack()
    }
}
