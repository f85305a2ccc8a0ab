package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.authflow.SecondaryViewModel
import com.yandex.pass.authflow.RegistrationController
import com.yandex.pass.authflow.TaskController
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.ui.common.SingleEventLiveData
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.RegRouter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment
import com.yandex.pass.auth.verification.VerificationMethod
import javax.inject.Inject

/**
 * Coordinates the SMS code step of registration. It sends codes, submits them, and routes the
 * track on to phonish login or further registration.
 */
class RegistrationViewModel @Inject  constructor(
    loginHelper: AuthClient, clientChooser: EnvironmentClients, domikRouter: DomikRouter,
    internal val regRouter: RegRouter, experimentsSchema: ExperimentFlags
) : BaseTrackViewModel(), BaseRegFragment.ResultProvider {

    /**
     * Single-event data, so an auth result is delivered once and not replayed to new observers.
     */
    internal val resultLiveData: SingleEventLiveData<AuthResult> = SingleEventLiveData()

    /**
     * Each controller is registered as an interaction so the base view model manages it.
     */
    private val loginTrackController: SecondaryViewModel =
        registerInteraction(
            SecondaryViewModel(
                loginHelper,
                errors,
                DomikResultListener(domikRouter)
            )
        )

    private val smsSendController: RegistrationController =
        registerInteraction(
            RegistrationController(
                clientChooser, loginHelper, errors, RouteTrackListener(this), experimentsSchema
            )
        )

    private val regCodeController: TaskController<RegTrack> =
        registerInteraction(
            TaskController(clientChooser, errors, TrackUpdateListener<RegTrack>(this))
        )

    override fun getResult(): SingleEventLiveData<AuthResult> {
        return resultLiveData
    }

    fun requestSmsCode(regTrack: RegTrack) {
        // The track is switched to SMS verification before the code request is sent.
        smsSendController.register(
            regTrack.withVerificationMethod(VerificationMethod.BY_SMS),
            regTrack.phoneNumber
        )
    }

    fun submitCode(regTrack: RegTrack, code: String) {
        regCodeController.confirmCode(regTrack, code)
    }

    internal fun routeTrack(regTrack: RegTrack) {
        // A phonish login happens when registration is skipped or only phonish accounts are
        // allowed. It also happens when full registration isn't suggested, phonish is included and
        // not yet checked. Every other track continues through the registration router.
        if (regTrack.isRegistrationSkipped || regTrack.properties.filter.onlyPhonish) {
            loginTrackController.load(regTrack)
        } else if (!regTrack.properties.visualProperties.isSuggestFullRegistration
            && regTrack.properties.filter.includePhonish
            && !regTrack.isPhonishChecked
        ) {
            loginTrackController.load(regTrack)
        } else {
            regRouter.showRegistration(regTrack, true)
        }
    }
}
