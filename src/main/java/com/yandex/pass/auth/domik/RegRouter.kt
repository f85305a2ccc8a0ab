package com.yandex.pass.auth.domik

import com.yandex.pass.a.t.i.password.ChoosePasswordFragment
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.auth.personalinfo.PersonalInfoFragment
import com.yandex.pass.auth.ui.FragmentScreen
import com.yandex.pass.domik.suggested.SuggestAccountsFragment
import com.yandex.pass.auth.model.SuggestedAccount
import com.yandex.pass.a.t.i.smscode.SmsCodeFragment
import com.yandex.pass.ui.domik.phonish.PhoneConfirmationFragment
import com.yandex.pass.ui.login.ChooseLoginFragment

/**
 * Shows the steps of registration of a new account through the shared view model: the code sent
 * to the phone, the name, suggested accounts, the login and the password.
 */
class RegRouter(private val commonViewModel: AuthViewModel, val experimentFlags: ExperimentFlags) {

    private fun show(screen: FragmentScreen) = commonViewModel.showFragmentEvent.postValue(screen)

    /** The code was sent to the track's phone: the screen for entering it. */
    @JvmOverloads
    fun showSmsCode(track: RegTrack, result: AuthResult2, addToStack: Boolean = true) =
        show(FragmentScreen(CardFragmentCallable<Any>(track, result), SmsCodeFragment.TAG, addToStack))

    fun showPhoneConfirmation(track: RegTrack, result: AuthResult2) =
        show(FragmentScreen(SocialFragmentCallable<Any>(track, result), PhoneConfirmationFragment.TAG, true))

    /** The phone is confirmed: registration goes on with the name. */
    @JvmOverloads
    fun showRegistration(track: RegTrack, addToStack: Boolean = true) =
        show(FragmentScreen(ErrorFragmentCallable<Any>(track), PersonalInfoFragment.TAG, addToStack))

    /** Accounts that may already be the user's; with none, registration goes straight on. */
    fun showSuggestions(track: RegTrack, accounts: List<SuggestedAccount>) {
        if (accounts.isEmpty()) {
            proceedToRegistration(track)
        } else {
            show(FragmentScreen(ListFragmentCallable<Any>(track, accounts), SuggestAccountsFragment.CLASS_NAME, true))
        }
    }

    fun proceedToRegistration(track: RegTrack) =
        show(FragmentScreen(SettingsFragmentCallable<Any>(track), ChooseLoginFragment.TAG, true))

    fun showChoosePassword(track: RegTrack) =
        show(FragmentScreen(FeedbackFragmentCallable<Any>(track), ChoosePasswordFragment.TAG, true))
}
