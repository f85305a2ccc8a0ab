/*
 * Turns each login validation state into UI. The indicator follows the state, the error text
 * appears only for INVALID, and a VALID result completes a submit that was left pending.
 */
package com.yandex.pass.ui.login

import android.view.View
import androidx.lifecycle.Observer
import com.yandex.pass.authflow.LoginValidationViewModel.ValidateLoginContainer
import com.yandex.pass.authflow.LoginValidationViewModel.ValidationState

internal class LoginStateObserver(private val fragment: BaseLoginFragment<*, *>) :
        Observer<ValidateLoginContainer> {
    override fun onChanged(state: ValidateLoginContainer?) {
        // Hidden first, so an old error message never carries over into a new state.
        fragment.errorTextView.visibility = View.INVISIBLE
        // A null state throws here.
        when (state!!.result) {
            ValidationState.INDETERMINATE -> fragment.indicatorLoginValidation.setIndeterminate()
            ValidationState.PROGRESS -> fragment.indicatorLoginValidation.showProgress()
            ValidationState.VALID -> {
                fragment.indicatorLoginValidation.showValid()
                // Submits only when the user has already asked to continue; a VALID result from
                // typing alone just updates the indicator.
                if (fragment.progressActive) {
                    fragment.submitTrimmedLogin()
                }
            }
            ValidationState.INVALID -> {
                fragment.indicatorLoginValidation.resetIndeterminate()
                fragment.errorTextView.visibility = View.VISIBLE
                // The message comes from the view model's error mapper for the reported
                // validationError.
                fragment.errorTextView.setText(fragment.currentViewModel.errorMapper.getErrorText(state.validationError))
            }
            else -> {
            }
        }
    }
}
