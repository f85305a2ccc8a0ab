/*
 * Drives the auth screen flow by posting FragmentScreen events, whose fragments are built lazily
 * by Callables, to the shared view model's showFragmentEvent, and final results to its
 * loginResultState. start chooses the first screen from the launch Bundle and the login
 * properties. Screens report back through the on*Result and show* methods, which usually store
 * currentTrack and then call routeDomikResult. routeDomikResult picks the account screen, a smart
 * lock request, the bind-phone screen or the final result. currentTrack is the state shared
 * between calls: its password and login are read during routing, so it must be set before
 * routeDomikResult runs.
 */
package com.yandex.pass.auth.domik

import android.os.Bundle
import android.text.TextUtils
import com.yandex.pass.account.BindPhoneProperties
import com.yandex.pass.account.Logger2
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.MasterAccountImpl
import com.yandex.pass.account.SocialConfiguration
import com.yandex.pass.account.Uid
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.model.AuthMethod
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.track2.BindPhoneTrack
import com.yandex.pass.ui.phone.bind.confirm.ConfirmPhoneFragment
import com.yandex.pass.ui.phone.bind.first.BindPhoneFragment
import com.yandex.pass.identifier.ui.IdentifierFragment
import com.yandex.pass.lite.ui.domik.LiteAccountIntroFragment
import com.yandex.pass.lite.ui.domik.LiteAppLinkLandingFragment
import com.yandex.pass.internal.ui.domik.magiclink.MagicLinkFragment
import com.yandex.pass.ui.password.PasswordEntryFragment
import com.yandex.pass.internal.ui.domik.profile.ProfileFragment
import androidx.fragment.app.Fragment
import java.util.concurrent.Callable
import com.yandex.pass.accountselector.AccountSelectorFragment
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.account.ui.domik.social.SocialRegRules
import com.yandex.pass.domik.social.reg.SocialRegPhoneFragment
import com.yandex.pass.auth.ui.FragmentScreen
import com.yandex.pass.login.observers.SocialBindingFragment
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.api.UserCredentials
import kotlin.jvm.internal.Ref

class DomikRouter(
    val commonViewModel: AuthViewModel,
    val experimentsSchema: ExperimentFlags,
    val loginProperties: LoginProperties,
    val statefulReporter: DomikReporter,
    val masterAccounts: List<MasterAccount>,
    val eventReporter: EventReporter
) {
    /**
     * Set only by onAuthFinished, onLoginTrackResult, onRegistrationTrackResult and
     * onLiteTrackResult. start and onDomikResult route with whatever track is already stored, and
     * when it is null there is no password, so the flow goes to the bind-phone step.
     */
    var currentTrack: BaseTrack? = null

    /**
     * With a known password, the result goes to the smart lock step. The password is left out when
     * the track's auth methods include OTP. Without a password, the flow goes on to phone binding.
     */
    private fun handleOtpOrDomikResult(domikResult: DomikResult) {
        val password = currentTrack?.password
        if (password != null) {
            // The safe cast means any track that is not an AuthTrack counts as having no OTP. For
            // example, an AuthTrack whose methods include OTP sends a SmartLockRequest with a null
            // password.
            val containsOtp = (currentTrack as? AuthTrack)?.authMethods?.contains(AuthMethod.OTP) ?: false
            val passwordForSmartLock = if (containsOtp) null else password
            commonViewModel.smartLockRequestLiveData.postValue(
                SmartLockRequest(domikResult, passwordForSmartLock)
            )
        } else {
            proceedWithBindPhone(domikResult)
        }
    }

    /**
     * The checks run in order and the first match wins: a type-5 account under excludeLite, then
     * an account that SocialRegRules says needs social registration, then the smart lock or
     * bind-phone path.
     */
    private fun routeDomikResult(domikResult: DomikResult) {
        when {
            shouldDirectToLiteAccount(domikResult) -> {
                // A lite account that still needs a relogin is sent back to the login flow
                if (domikResult.masterAccount.masterToken.value == null && currentTrack?.login == null) {
                    showAccountOrLogin(domikResult.masterAccount, false, true, false)
                    return
                }
                showAccountFragment(
                    domikResult.masterAccount,
                    addToStack = true,
                    loginAction = domikResult.loginAction
                )
            }
            shouldDirectToNativeAccount(domikResult) -> showAccountFragment(
                domikResult.masterAccount,
                addToStack = true,
                loginAction = domikResult.loginAction
            )
            else -> handleOtpOrDomikResult(domikResult)
        }
    }

    /**
     * True only for accountType 5 when the login filter has excludeLite set.
     */
    private fun shouldDirectToLiteAccount(domikResult: DomikResult): Boolean {
        return domikResult.masterAccount.accountType == 5
                && loginProperties.filter.excludeLite
    }

    private fun shouldDirectToNativeAccount(domikResult: DomikResult): Boolean {
        return SocialRegRules.isSocialRegRequired(
            loginProperties,
            experimentsSchema,
            domikResult.masterAccount
        )
    }

    /**
     * Adds the stored track's login to the request when there is one. The request is placed in a
     * Ref.ObjectRef that the callable reads only when the fragment is created. The screen is
     * registered under SocialRegPhoneFragment.CLASS_NAME.
     */
    private fun showAccountFragment(
        account: MasterAccount?,
        addToStack: Boolean,
        loginAction: PassportLoginAction
    ) {
        val accountRequest = AccountRequest.create(loginProperties, account, loginAction)
            .let { request ->
                val login = currentTrack?.login
                if (login != null) {
                    request.withLogin(login)
                } else {
                    request
                }
            }

        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                SocialRegPhoneFragmentCallable<Any>(
                    Ref.ObjectRef<AccountRequest>().apply {
                        element = accountRequest
                    }
                ),
                SocialRegPhoneFragment.CLASS_NAME,
                addToStack
            )
        )
    }

    /**
     * Returns the first account with an equal uid, or null for an empty list or when nothing
     * matches.
     */
    private fun findMasterAccountByUid(accounts: List<MasterAccount>, uid: Uid): MasterAccount? {
        return accounts.firstOrNull { it.uid == uid }
    }

    /**
     * With bindPhoneProperties set, a copy of the login properties whose bind-phone uid is the
     * resulting account's uid opens the bind-phone screen on the back stack. Without them, the
     * result is posted straight to loginResultState as the final outcome.
     */
    private fun proceedWithBindPhone(domikResult: DomikResult) {
        loginProperties.bindPhoneProperties?.let { properties ->
            val uid = domikResult.masterAccount.uid
            val bindPhoneProperties = BindPhoneProperties.Builder(properties)
                .setUid(uid)
                .build()
            val modifiedProperties = LoginProperties.PropertiesBuilder(loginProperties)
                .setBindPhoneProperties(bindPhoneProperties)
                .build()

            postDomikResultEvent(modifiedProperties, true, domikResult)
        } ?: commonViewModel.loginResultState.postValue(domikResult)
    }

    /**
     * BindPhoneTrack derives its uid from properties.bindPhoneProperties, so callers must pass
     * properties where that value is non-null. Both callers do: proceedWithBindPhone builds it,
     * and start calls this only inside a non-null let.
     */
    private fun postDomikResultEvent(
        properties: LoginProperties,
        addToStack: Boolean,
        domikResult: DomikResult
    ) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { BindPhoneFragment.newInstance(BindPhoneTrack.create(properties, domikResult)) },
                BindPhoneFragment.TAG,
                addToStack
            )
        )
    }

    /**
     * A null account leads to the login screen prefilled with loginHint, or to registration or
     * login when there is no hint. The !! below cannot fail because TextUtils.isEmpty is also true
     * for null.
     */
    fun showAccountOrLogin(
        masterAccount: MasterAccount?,
        addToStack: Boolean,
        isRegistration: Boolean,
        isLogin: Boolean
    ) {
        if (masterAccount == null) {
            val loginHint = loginProperties.loginHint
            if (TextUtils.isEmpty(loginHint)) {
                showRegistrationOrLogin(isRegistration)
            } else {
                showLoginFragment(loginHint!!, null, addToStack, isLogin)
            }
            return
        }
        // Accounts that are not modern are logged (the event catalog has no event for them) and sent to
        // registration or login.
        if (masterAccount !is MasterAccountImpl) {
            Logger2.log("Account is not modern: $masterAccount")
            showRegistrationOrLogin(isRegistration)
            return
        }

        val authAccount = masterAccount
        // In testing environments the login shown comes from userInfo.displayLogin; elsewhere it
        // is the account's login, and either may be null.
        val login = authAccount.uid.environment.isTesting()
            .let { isTest ->
                if (isTest) authAccount.userInfo.displayLogin else authAccount.login
            }
        // Order matters. A social configuration wins even when a login exists. Type 6 then forces
        // registration or login before the login is checked. Type 10 reaches registration with its
        // name only when the login is null.
        val socialConfiguration = SocialConfiguration.fromAuthInfo(authAccount)
        if (socialConfiguration != null) {
            showSocialAuth(isRegistration, socialConfiguration, true, masterAccount)
        } else if (authAccount.accountType == 6) {
            showRegistrationOrLogin(isRegistration)
        } else if (login != null) {
            showLoginFragment(login, masterAccount, addToStack, isLogin)
        } else if (authAccount.accountType == 10) {
            showRegistrationWithLogin(authAccount.name, false)
        } else {
            showRegistrationOrLogin(isRegistration)
        }
    }

    /**
     * The boolean is passed on as addToStack to whichever screen SocialRegRules selects.
     */
    fun showRegistrationOrLogin(shouldRegister: Boolean) {
        if (SocialRegRules.shouldShowRegistration(loginProperties)) {
            showRegistration(shouldRegister)
        } else {
            showLoginScreen(shouldRegister)
        }
    }

    /**
     * Builds a registration track from fresh login properties, sets the login, switches it to
     * phonish and shows it through the profile screen.
     */
    private fun showRegistrationWithLogin(login: String, addToStack: Boolean) {
        val regTrack = RegTrack.from(AuthTrack.create(this.loginProperties)).withLogin(login)
        showRegistrationFragment(regTrack.forPhonish(), addToStack)
    }

    private fun showRegistrationFragment(track: RegTrack, addToStack: Boolean) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                ProfileFragmentCallable<Any>(track),
                ProfileFragment.TAG,
                addToStack
            )
        )
    }

    /**
     * When the filter allows only phonish accounts, registration replaces the identifier screen.
     */
    fun showLoginScreen(addToStack: Boolean) {
        if (loginProperties.filter.onlyPhonish) {
            showRegistration(addToStack)
        } else {
            commonViewModel.showFragmentEvent.postValue(
                FragmentScreen(
                    Callable<Fragment> { IdentifierFragment.newInstance(AuthTrack.create(loginProperties), null) }, IdentifierFragment.TAG, addToStack
                )
            )
        }
    }

    private fun showRegistration(addToStack: Boolean) {
        showRegistrationFragment(
            RegTrack.from(AuthTrack.create(loginProperties)),
            addToStack
        )
    }

    /**
     * The FragmentScreen is always put on the back stack. addToStack and loginFlag are only handed
     * to the callable together with this router, under the MagicLinkFragment tag.
     */
    fun showLoginFragment(
        login: String,
        account: MasterAccount?,
        addToStack: Boolean,
        loginFlag: Boolean
    ) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                TrackFragmentCallable<Any>(
                    this,
                    login,
                    account,
                    loginFlag,
                    addToStack
                ),
                MagicLinkFragment.TAG,
                true
            )
        )
    }

    /**
     * Unlike the other screens, this uses LiveData.setValue, which delivers immediately and must
     * be called on the main thread.
     */
    private fun showAccountChooser(accounts: List<MasterAccount>, addToStack: Boolean) {
        commonViewModel.showFragmentEvent.setValue(
            FragmentScreen(
                Callable<Fragment> { AccountSelectorFragment.newInstance(loginProperties, accounts) },
                AccountSelectorFragment.TAG,
                addToStack
            )
        )
    }

    /**
     * Opens the identifier screen with the login and password already filled in from the supplied
     * credentials.
     */
    private fun showLoginWithCredentials(addToStack: Boolean, credentials: UserCredentials) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> {
                    IdentifierFragment.newInstance(
                        AuthTrack.create(loginProperties).withLogin(credentials.login).withPassword(credentials.password), null
                    )
                },
                IdentifierFragment.TAG,
                addToStack
            )
        )
    }

    /**
     * The checks run in this order and each one returns. A social configuration comes first, even
     * before relogin; then relogin, then an initial account, then a social-registration uid, then
     * bind-phone properties, and finally the flags below.
     */
    fun start(args: Bundle, accounts: List<MasterAccount>) {
        val isRelogin = args.getBoolean("is_relogin", false)
        val initialAccount = MasterAccount.Factory.fromBundleOrNull(args)
        val isAccountSwitchAllowed = args.getBoolean("is_account_changing_allowed", true)
        val configuration = loginProperties.socialConfiguration
        if (configuration != null) {
            showSocialAuth(false, SocialConfiguration.create(configuration), true, null)
            return
        }

        if (isRelogin) {
            // The is_account_changing_allowed value, default true, becomes addToStack, and isLogin
            // is true.
            showAccountOrLogin(initialAccount, isAccountSwitchAllowed, false, true)
            return
        }

        if (initialAccount != null) {
            // An initial account outside relogin is treated as a completed login with the CAROUSEL
            // action and routed with the current currentTrack.
            onDomikResult(
                DomikResult.Factory.create(
                    initialAccount,
                    null,
                    PassportLoginAction.CAROUSEL
                )
            )
            return
        }

        val socialUid = loginProperties.socialRegistrationProperties.uid
        if (socialUid != null) {
            val socialAccount = findMasterAccountByUid(accounts, socialUid)
            // A found account opens the account screen off the stack with the EMPTY action;
            // otherwise the flow falls back to registration or login.
            socialAccount?.let {
                showAccountFragment(it, false, PassportLoginAction.EMPTY)
            } ?: showRegistrationOrLogin(false)
            return
        }

        loginProperties.bindPhoneProperties?.let {
            val bindPhoneAccount = findMasterAccountByUid(accounts, it.uid)
            // A matching account goes straight to the bind-phone screen with the unchanged
            // properties; a missing one is logged and falls back to registration or login.
            bindPhoneAccount?.let { account ->
                postDomikResultEvent(
                    loginProperties,
                    false,
                    DomikResult.Factory.create(
                        account,
                        null,
                        PassportLoginAction.EMPTY
                    )
                )
            } ?: run {
                Logger2.log("Account with uid " + it.uid + " not found")
                showRegistrationOrLogin(false)
            }
            return
        }

        when {
            // The first true branch wins, so registration-only takes priority over supplied
            // credentials, and both take priority over addition-only.
            loginProperties.isRegistrationOnlyRequired -> showRegistration(false)
            loginProperties.userCredentials != null -> showLoginWithCredentials(
                false,
                loginProperties.userCredentials!!
            )
            loginProperties.isAdditionOnlyRequired -> showRegistrationOrLogin(false)
            loginProperties.visualProperties.isBackButtonHidden -> {
                // A hidden back button shows the account chooser when accounts exist and
                // registration or login when the list is empty.
                if (accounts.isEmpty()) showRegistrationOrLogin(false)
                else showAccountChooser(accounts, false)
            }
            else -> showRegistrationOrLogin(false)
        }
    }

    fun onAuthTrack(track: AuthTrack) {
        showAuthTrackEvent(track)
    }

    /**
     * Shared by onAuthTrack and onLoginTrack: converts the track with LiteTrack.from and puts the
     * intro screen on the back stack.
     */
    private fun showAuthTrackEvent(authTrack: AuthTrack) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { LiteAccountIntroFragment.newInstance(LiteTrack.from(authTrack)) },
                LiteAccountIntroFragment.TAG,
                true
            )
        )
    }

    /**
     * Reopens the identifier screen for the given track on the back stack, with no transition
     * animation.
     */
    fun showPhonishAuth(track: AuthTrack) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { IdentifierFragment.newInstance(track, null) },
                IdentifierFragment.TAG,
                true,
                FragmentScreen.Transition.NONE
            )
        )
    }

    /**
     * A null excludedUid removes nothing. For example, with accounts A and B and excludedUid A,
     * the chooser shows only B. If nothing remains, registration or login is shown on the stack.
     */
    fun showAccountsExcludingUid(authTrack: AuthTrack, excludedUid: Uid?) {
        val filteredAccounts = ArrayList<MasterAccount>(masterAccounts.size)
        for (account in masterAccounts) {
            if (excludedUid != null && excludedUid == account.uid) {
                continue
            }
            filteredAccounts.add(account)
        }
        if (filteredAccounts.isEmpty()) {
            showRegistrationOrLogin(true)
        } else {
            showAccountChooser(filteredAccounts, true)
        }
    }

    /**
     * Success is reported first, then the track is stored, so routing reads this track's password
     * and login.
     */
    fun onAuthFinished(track: AuthTrack, result: DomikResult) {
        statefulReporter.reportAuthSuccess()
        this.currentTrack = track
        routeDomikResult(result)
    }

    fun onLoginTrack(track: AccountRequest) {
        showAuthTrackEvent(track.toAuthTrack())
    }

    /**
     * Reports no success and skips the type and social-registration checks, going straight to
     * smart lock or bind phone.
     */
    fun onLoginTrackResult(track: AccountRequest, domikResult: DomikResult) {
        this.currentTrack = track
        handleOtpOrDomikResult(domikResult)
    }

    fun showRegistrationStart(track: RegTrack) {
        showRegistrationFragment(track, true)
    }

    fun onRegistrationTrackResult(track: RegTrack, domikResult: DomikResult) {
        statefulReporter.reportAuthSuccess()
        this.currentTrack = track
        routeDomikResult(domikResult)
    }

    /**
     * Posts the result as final with no routing, and currentTrack is left unchanged.
     */
    fun showRegistrationFinished(track: RegTrack, result: DomikResult) {
        statefulReporter.reportAuthSuccess()
        commonViewModel.loginResultState.postValue(result)
    }

    /**
     * Successful login, try to synchronize this new master account
     * with smartlock if it were successfully added.
     *
     * @param result result of auth or registration
     */
    fun onDomikResult(result: DomikResult) {
        // Does not touch currentTrack, so smart lock eligibility depends on the track stored
        // earlier.
        routeDomikResult(result)
    }

    /**
     * Shows the social auth screen for the given configuration.
     *
     * @param configuration social provider configuration
     * @param masterAccount account to relogin, if any
     */
    fun showSocialAuth(
        addToStack: Boolean,
        configuration: SocialConfiguration,
        needPhonishScreenForLoginViaPhone: Boolean,
        masterAccount: MasterAccount?
    ) {
        // Registered under SocialBindingFragment.TAG with no transition. The router itself is
        // handed to the callable.
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                ChallengeFragmentCallable<Any>(
                    this,
                    configuration,
                    needPhonishScreenForLoginViaPhone,
                    masterAccount
                ),
                SocialBindingFragment.TAG,
                addToStack,
                FragmentScreen.Transition.NONE
            )
        )
    }

    /**
     * Returns to the account or login screen for the track's account, off the stack and with
     * isLogin true.
     */
    fun handleBindPhoneTrack(bindPhoneTrack: BindPhoneTrack) {
        showAccountOrLogin(bindPhoneTrack.domikResult.masterAccount, false, false, true)
    }

    /**
     * Opens the confirmation screen on the back stack with the DIALOG transition.
     */
    fun onBindPhoneResult(bindPhoneTrack: BindPhoneTrack, authResult: AuthResult) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { ConfirmPhoneFragment.newInstance(bindPhoneTrack, authResult) },
                ConfirmPhoneFragment.TAG,
                true,
                FragmentScreen.Transition.DIALOG
            )
        )
    }

    fun showBindPhoneResult(track: BindPhoneTrack) {
        // The track must already carry a phone number, for example one set by withPhoneNumber, or
        // the !! below throws.
        commonViewModel.loginResultState.postValue(
            PhoneAuthResult(
                track.domikResult,
                track.phoneNumber!!
            )
        )
    }

    fun showAuthStep(track: AuthTrack) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { PasswordEntryFragment.newInstance(track, null, false, null) },
                PasswordEntryFragment.TAG,
                true
            )
        )
    }

    /**
     * Public entry to the bind-phone step alone, bypassing the checks in routeDomikResult.
     */
    fun postDomikResult(domikResult: DomikResult) {
        proceedWithBindPhone(domikResult)
    }

    /**
     * Public entry to the full routing, using the stored currentTrack.
     */
    fun processDomikResult(domikResult: DomikResult) {
        routeDomikResult(domikResult)
    }

    fun showLiteTrack(track: LiteTrack) {
        commonViewModel.showFragmentEvent.postValue(
            FragmentScreen(
                Callable<Fragment> { LiteAppLinkLandingFragment.newInstance(track) },
                LiteAppLinkLandingFragment.TAG,
                true
            )
        )
    }

    /**
     * The flag is forwarded to the success report before the track is stored and routed.
     */
    fun onLiteTrackResult(track: LiteTrack, domikResult: DomikResult, flag: Boolean) {
        statefulReporter.reportAuthSuccess(flag)
        this.currentTrack = track
        routeDomikResult(domikResult)
    }
}
