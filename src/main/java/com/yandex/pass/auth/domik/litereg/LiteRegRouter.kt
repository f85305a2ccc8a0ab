/*
 * Decides which lite-registration screen comes next for a LiteTrack and posts it through the
 * shared AuthViewModel's showFragmentEvent. The public entry points proceedWithRegistration and
 * retryRegistrationCheck both lead into checkRequiredFields. It looks at the phone, then the name,
 * then the password, and hands the track to the caller's RegisterLiteViewModel once nothing is
 * left to ask. An SMS request result that is not confirmed goes to the SMS screen instead, and a
 * finished registration is passed on to DomikRouter.
 */
package com.yandex.pass.auth.domik.litereg

import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.auth.model.FieldRequirement.OPTIONAL
import com.yandex.pass.auth.model.FieldRequirement.REQUIRED
import com.yandex.pass.auth.domik.AuthViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.domik.litereg.password.LiteRegChoosePasswordFragment
import com.yandex.pass.auth.domik.litereg.phone.LiteRegPhoneNumberFragment
import com.yandex.pass.lite.reg.sms.LiteRegSmsFragment
import com.yandex.pass.lite.reg.username.LiteRegUsernameFragment
import com.yandex.pass.auth.ui.FragmentScreen

/**
 * Keeps no state beyond its three collaborators, and each route it builds is posted through
 * commonViewModel rather than opened directly.
 */
class LiteRegRouter(
    private val commonViewModel: AuthViewModel,
    private val domikRouter: DomikRouter,
    private val experimentsSchema: ExperimentFlags
) {

    /**
     * Does the same as retryRegistrationCheck: both only re-run checkRequiredFields, so the next
     * screen depends only on what the track already holds.
     */
    fun proceedWithRegistration(track: LiteTrack, registerLiteInteraction: RegisterLiteViewModel) {
        checkRequiredFields(track, registerLiteInteraction)
    }

    private fun createChoosePasswordRoute(track: LiteTrack): FragmentScreen {
        // Passes a lambda rather than a fragment, so the track is captured now and the fragment is
        // created only when the lambda is invoked.
        return FragmentScreen(
            { LiteRegChoosePasswordFragment.newInstance(track) },
            LiteRegChoosePasswordFragment.TAG,
            true
        )
    }

    private fun createPhoneNumberRoute(track: LiteTrack): FragmentScreen {
        return FragmentScreen(
            { LiteRegPhoneNumberFragment.newInstance(track) },
            LiteRegPhoneNumberFragment.TAG,
            true
        )
    }

    private fun createPhoneNumberResultRoute(track: LiteTrack, result: AuthResult2): FragmentScreen {
        return FragmentScreen({ LiteRegSmsFragment.newInstance(track, result) }, LiteRegSmsFragment.TAG, true)
    }

    /**
     * Opens LiteRegUsernameFragment; checkRequiredFields picks this route when firstName is
     * missing.
     */
    private fun createAuthRoute(track: LiteTrack): FragmentScreen {
        return FragmentScreen(
            { LiteRegUsernameFragment.newInstance(track) },
            LiteRegUsernameFragment.TAG,
            true
        )
    }

    /**
     * Used for any SMS request result other than PhoneConfirmed, and the result goes with the
     * track into LiteRegSmsFragment.newInstance.
     */
    fun postPhoneNumberResult(track: LiteTrack, result: AuthResult2) {
        commonViewModel.showFragmentEvent.postValue(createPhoneNumberResultRoute(track, result))
    }

    /**
     * Re-runs the same checks, so a retry lands on whichever field is still missing.
     */
    fun retryRegistrationCheck(track: LiteTrack, registerLiteInteraction: RegisterLiteViewModel) {
        checkRequiredFields(track, registerLiteInteraction)
    }

    fun completeDomikResult(track: LiteTrack, domikResult: DomikResult) {
        // Finishes the flow through DomikRouter and posts no screen of its own.
        domikRouter.onLiteTrackResult(track, domikResult, true)
    }

    // Opens the screen of the first field that is still missing and either required or optional
    // with its experiment enabled; once nothing is missing, registers the account.
    fun checkRequiredFields(track: LiteTrack, registerLiteInteraction: RegisterLiteViewModel) {
        // Because && binds tighter than ||, REQUIRED always asks, and OPTIONAL asks only when the
        // experiment is on. For example, phone OPTIONAL with isLiteRegQueryPhone() false gives
        // false. requirements must be non-null, or !! throws.
        val isQueryPhone =
            track.requirements!!.phone == REQUIRED || track.requirements.phone == OPTIONAL
                && experimentsSchema.isLiteRegQueryPhone()

        val isQueryName =
            track.requirements.name == REQUIRED || track.requirements.name == OPTIONAL
                && experimentsSchema.isLiteRegQueryName()

        val isQueryPassword =
            track.requirements.password == REQUIRED || track.requirements.password == OPTIONAL
                && experimentsSchema.isLiteRegQueryPassword()

        // Only the first missing field in the order phone, name, password is shown per call. For
        // example, phone OPTIONAL with its flag off and name REQUIRED with firstName null skip the
        // phone and open the username screen.
        if (isQueryPhone && track.phoneNumber == null) {
            commonViewModel.showFragmentEvent.postValue(createPhoneNumberRoute(track))
        } else if (isQueryName && track.firstName == null) {
            commonViewModel.showFragmentEvent.postValue(createAuthRoute(track))
        } else if (isQueryPassword && track.password == null) {
            commonViewModel.showFragmentEvent.postValue(createChoosePasswordRoute(track))
        } else {
            // Reached once each field is either present or not being asked for; the caller's
            // interaction does the registration and handles its result.
            registerLiteInteraction.registerLite(track)
        }
    }
}
