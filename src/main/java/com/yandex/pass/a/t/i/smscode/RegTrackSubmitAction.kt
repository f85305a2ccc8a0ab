/*
 * Each invocation reports a resend-SMS event, then requests a new SMS code for the fragment's
 * current track.
 */
package com.yandex.pass.a.t.i.smscode

class RegTrackSubmitAction(val fragment: SmsCodeFragment) : Function0<Unit> {

    override operator fun invoke() {
        submitRegTrack()
    }

    private fun submitRegTrack() {
        fragment.eventReporter.reportResendSms()
        fragment.viewModel.requestSmsCode(fragment.currentTrack)
    }
}
