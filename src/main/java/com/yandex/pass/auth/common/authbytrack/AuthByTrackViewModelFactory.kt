package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.auth.di.DaggerWrapper
import java.util.concurrent.Callable

object AuthByTrackViewModelFactory : Callable<AuthByTrackViewModel> {
    /**
     * Builds the view model from the process-wide component each time it is called.
     */
    override fun call(): AuthByTrackViewModel {
        val globalComponent = DaggerWrapper.getPassportProcessGlobalComponent()
        return AuthByTrackViewModel(
            globalComponent.loginHelper
        )
    }
}
