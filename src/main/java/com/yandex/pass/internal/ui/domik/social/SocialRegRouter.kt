package com.yandex.pass.internal.ui.domik.social

import androidx.fragment.app.Fragment
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.auth.domik.AuthViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.auth.ui.FragmentScreen
import com.yandex.pass.domik.social.account.SocialRegUsernameFragment
import com.yandex.pass.domik.social.login.SocialRegChooseLoginFragment
import com.yandex.pass.domik.social.password.SocialRegChoosePasswordFragment
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.ui.domik.fragment.SocialRegCredentialsCallable
import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsFragment
import com.yandex.pass.ui.social.smscode.SocialRegSmsCodeFragment
import java.util.concurrent.Callable
import javax.inject.Inject

/**
 * The steps of finishing a social account's registration: phone, SMS code, name, login and
 * password. Each step is shown through the sign-in screen's fragment event; the result, or a skip,
 * goes back to the sign-in router.
 */
class SocialRegRouter @Inject constructor(
    private val commonViewModel: AuthViewModel,
    private val domikRouter: DomikRouter
) {

    /** The user skips the rest of the registration: the social account signs in as it is. */
    fun skip(track: AccountRequest) {
        domikRouter.onLoginTrackResult(
            track,
            DomikResult.Factory.create(track.masterAccount!!, null, PassportLoginAction.EMPTY)
        )
    }

    /** The phone step sent a code: the code entry screen waits for it. */
    fun showChooseLoginForResult(track: AccountRequest, result: AuthResult2) {
        show(Callable { SocialRegSmsCodeFragment.newInstance(track, result) }, SocialRegSmsCodeFragment.CLASS_NAME, true)
    }

    /** The phone is confirmed: the name step comes next. */
    fun proceedAfterConfirmation(track: AccountRequest, addToStack: Boolean) {
        show(Callable { SocialRegUsernameFragment.newInstance(track) }, SocialRegUsernameFragment::class.java.name, addToStack)
    }

    /**
     * The accounts suggested for the entered name are on the track: the login is chosen next, or,
     * with the registration_login_creation experiment, the login and password on one screen.
     */
    fun onAccountListLoaded(track: AccountRequest) {
        if (domikRouter.experimentsSchema.isRegistrationLoginCreation()) {
            show(SocialRegCredentialsCallable<Any>(track), SocialRegCredentialsFragment.TAG, true)
        } else {
            showChooseLogin(track, true)
        }
    }

    fun showChooseLogin(track: AccountRequest, addToStack: Boolean) {
        show(Callable { SocialRegChooseLoginFragment.newInstance(track) }, SocialRegChooseLoginFragment.TAG, addToStack)
    }

    fun showChoosePassword(track: AccountRequest) {
        show(Callable { SocialRegChoosePasswordFragment.newInstance(track) }, SocialRegChoosePasswordFragment.TAG, true)
    }

    fun onRegistrationResult(track: AccountRequest, domikResult: DomikResult) {
        domikRouter.onLoginTrackResult(track, domikResult)
    }

    fun onResult(track: AccountRequest, domikResult: DomikResult) {
        onRegistrationResult(track, domikResult)
    }

    private fun show(factory: Callable<Fragment>, tag: String, addToStack: Boolean) {
        commonViewModel.showFragmentEvent.postValue(FragmentScreen(factory, tag, addToStack))
    }
}
