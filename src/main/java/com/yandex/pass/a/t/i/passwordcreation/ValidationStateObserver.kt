/*
 * Reflects each login validation state on the screen. Every change first hides the login error.
 * PROGRESS, VALID and INDETERMINATE each set one matching indicator mode. INVALID resets the
 * indicator and shows the mapped error message. The observed value must be a non-null
 * ValidateLoginContainer, or the cast and !! throw.
 */
package com.yandex.pass.a.t.i.passwordcreation

import android.view.View
import androidx.lifecycle.Observer
import com.yandex.pass.authflow.LoginValidationViewModel.ValidateLoginContainer
import com.yandex.pass.authflow.LoginValidationViewModel.ValidationState

internal class ValidationStateObserver<T>(private val fragment: BasePasswordCreationFragment<*, *>) : Observer<Any?> {

    override fun onChanged(validateLoginContainer: Any?) {
        onValidationStateChanged(validateLoginContainer as ValidateLoginContainer?)
    }

    fun onValidationStateChanged(validateLoginContainer: ValidateLoginContainer?) {
        // hide error immediately on state change
        fragment.textErrorLogin.visibility = View.INVISIBLE

        when (validateLoginContainer!!.result) {
            ValidationState.PROGRESS -> fragment.indicatorLoginValidation.showProgress()
            ValidationState.VALID -> fragment.indicatorLoginValidation.showValid()
            // The error text comes from the view model's errorMapper, keyed by the container's
            // validationError.
            ValidationState.INVALID -> {
                fragment.indicatorLoginValidation.resetIndeterminate()
                fragment.textErrorLogin.visibility = View.VISIBLE
                fragment.textErrorLogin.setText(BasePasswordCreationFragment.viewModelOf(fragment).errorMapper.getErrorMessage(validateLoginContainer.validationError))
            }
            ValidationState.INDETERMINATE -> fragment.indicatorLoginValidation.setIndeterminate()
        }
    }
}
