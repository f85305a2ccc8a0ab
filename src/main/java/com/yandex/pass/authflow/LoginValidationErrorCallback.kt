/*
 * Forwards a failed login-validation task's throwable to LoginValidationViewModel.handleError,
 * which sets the validation state.
 */
package com.yandex.pass.authflow

import com.yandex.pass.task.ResultCallback

internal class LoginValidationErrorCallback(
    private val viewModel: LoginValidationViewModel
) : ResultCallback<Throwable> {

    override fun accept(result: Throwable) {
        viewModel.handleError(result)
    }
}
