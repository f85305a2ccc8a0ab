/*
 * View model for the choose-login step. It owns a LoginValidationViewModel built with the
 * environment clients, exposes it to BaseLoginFragment, and passes the finished track to the
 * router for the password screen.
 */
package com.yandex.pass.ui.login

import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.RegRouter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.authflow.LoginValidationViewModel
import com.yandex.pass.network.api.EnvironmentClients
import javax.inject.Inject

class ChooseLoginViewModel @Inject constructor(
        clientChooser: EnvironmentClients,
        private val regRouter: RegRouter
) : BaseTrackViewModel(), BaseLoginFragment.HasLoginViewModel {
    /**
     * Created once per view model and registered as an interaction, so every getLoginViewModel
     * call returns the same validator and the same state.
     */
    private val loginValidator: LoginValidationViewModel =
            registerInteraction(LoginValidationViewModel(clientChooser))

    override fun getLoginViewModel() = loginValidator

    fun routeTo(regTrack: RegTrack) {
        regRouter.showChoosePassword(regTrack)
    }
}
