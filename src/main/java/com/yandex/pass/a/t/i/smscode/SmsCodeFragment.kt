package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.di.component.Component

/**
 * The code step of registration: the code sent to the track's phone confirms it, and the track goes
 * on to a phone account or to the rest of the registration.
 */
class SmsCodeFragment : BaseRegFragment<RegistrationViewModel, RegTrack>() {

    override fun createViewModel(component: Component): RegistrationViewModel = domikComponent.registrationViewModel

    override fun getStep() = DomikReporter.ScreenType.SMS_CODE_ENTRY

    override fun requestCode() = viewModel.requestSmsCode(currentTrack)

    override fun submitCode() {
        eventReporter.reportNextPressed()
        viewModel.submitCode(currentTrack, codeInput.code)
    }

    companion object {
        @JvmField
        val TAG: String = SmsCodeFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance(regTrack: RegTrack, result: AuthResult2): SmsCodeFragment =
            BaseTrackFragment.newInstance(regTrack) { SmsCodeFragment() }.also {
                it.requireArguments().putParcelable("phone_confirmation_result", result)
            }
    }
}
