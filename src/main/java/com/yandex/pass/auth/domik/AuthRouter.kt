package com.yandex.pass.auth.domik

import com.yandex.pass.a.t.i.captcha.CaptchaFragment
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.totp.TotpAuthFragment
import com.yandex.pass.auth.ui.FragmentScreen
import com.yandex.pass.identifier.ui.IdentifierFragment
import com.yandex.pass.lite.ui.domik.LiteAccountPullingFragment
import com.yandex.pass.lite.ui.domik.LiteRegistrationAccountFragment
import com.yandex.pass.ui.domik.sberbank.SberbankAuthFragment
import com.yandex.pass.ui.password.PasswordEntryFragment

/**
 * Shows the steps of authorization of an existing account through the shared view model; each
 * screen is built by the matching fragment callable of this package.
 */
class AuthRouter(private val commonViewModel: AuthViewModel) {

    private fun show(screen: FragmentScreen) = commonViewModel.showFragmentEvent.postValue(screen)

    fun showCaptcha(authTrack: AuthTrack, captchaUrl: String) =
        show(FragmentScreen(DialogFragmentCallable<Any>(authTrack, captchaUrl), CaptchaFragment.TAG, true))

    /** Password entry; lastAuthWasLite tells the screen the last sign-in of the login was a lite one. */
    @JvmOverloads
    fun authorize(authTrack: AuthTrack, lastAuthWasLite: Boolean = false) =
        show(FragmentScreen(EmailFragmentCallable<Any>(authTrack, lastAuthWasLite), PasswordEntryFragment.TAG, true))

    /** The password step again, with the error of the failed attempt. */
    fun showPasswordError(authTrack: AuthTrack, error: EventError) =
        show(FragmentScreen(SecretFragmentCallable<Any>(authTrack, error), PasswordEntryFragment.TAG, true))

    /** The identifier step again, with the error (e.g. the account was not found). */
    fun showError(authTrack: AuthTrack, error: EventError) =
        show(FragmentScreen(CodeFragmentCallable<Any>(authTrack, error), IdentifierFragment.TAG, false))

    fun showTotp(authTrack: AuthTrack) =
        show(FragmentScreen(PinFragmentCallable<Any>(authTrack), TotpAuthFragment.TAG, true))

    fun showSberbank(authTrack: AuthTrack) =
        show(FragmentScreen(WebFragmentCallable<Any>(authTrack), SberbankAuthFragment.TAG, true))

    fun showLiteRegistration(authTrack: AuthTrack) =
        show(FragmentScreen(AccountFragmentCallable<Any>(authTrack), LiteRegistrationAccountFragment.TAG, true))

    /** The magic link was sent: the screen waits for the lite account. */
    fun showMagicLinkSent(liteTrack: LiteTrack) =
        show(FragmentScreen(PhoneFragmentCallable<Any>(liteTrack), LiteAccountPullingFragment.TAG, true))

    fun onCancelled() = show(FragmentScreen.popBack())
}
