/*
 * View model that drives an SDK login flow as a chain of LoginStep states. Each step's process
 * receives this view model and returns either the next step or null. processRouterState walks that
 * chain in a task registered under one canceller id, keeping the latest step in routerState.
 * Results reach the UI two ways: routerEvents carries RouterAction objects that act on an
 * SdkLoginView, and commands carries IntentProvider values that start RouterActivity under request
 * code 400. Activity results and cancel callbacks replace routerState and restart the chain, and
 * the current step is saved to and restored from the bundle.
 */
package com.yandex.pass.auth.common.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.yandex.pass.api.PassportUid
import com.yandex.pass.account.AuthResult
import com.yandex.pass.account.Logger2
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.Uid
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.ui.common.SingleEventLiveData
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.auth.ui.IntentProvider
import com.yandex.pass.account.update.AccountUseCase
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.network.api.PassportApi2
import com.yandex.pass.auth.model.AccountGroup
import com.yandex.pass.auth.model.TokenInfo
import com.yandex.pass.task.Task
import com.yandex.pass.app.util.AccountFactory
import com.yandex.pass.internal.ui.router.RouterActivity

open class AuthRouterViewModel constructor(
    private val authRouter: EventReporter,
    @JvmField internal val accountRepository: AccountsRetriever,
    @JvmField internal val uidRepository: AccountUseCase,
    @JvmField internal val client: PassportApi2,
    @JvmField internal val clientId: String,
    @JvmField internal val scopes: List<String>,
    private val application: Application,
    @JvmField internal val uid: String,
    @JvmField internal val loginProperties: LoginProperties,
    accountUid: Uid?,
    savedInstanceState: Bundle?
) : BaseTrackViewModel() {
    fun interface RouterAction {
        fun perform(view: SdkLoginView)
    }

    /**
     * Action that shows progress. routerEvents starts out holding it, so progress is the first
     * action available to the view.
     */
    @JvmField internal val routerAction = RouterAction {sdkLoginView: SdkLoginView -> sdkLoginView.showProgress()}
    @JvmField internal val routerEvents: SingleEventLiveData<RouterAction> = SingleEventLiveData.createWithValue(routerAction)
    private val commands = SingleEventLiveData2<IntentProvider>()
    val errorMapper = ErrorMapper()
    /**
     * Current step. It is set in init before the chain first runs and is replaced by the callbacks
     * below. onSaveState parcels it.
     */
    private var routerState: LoginStep

    init {
        // A fresh start begins at AccountStep for the given uid, which may be null, and reports
        // the SDK subtype once. A restore reports nothing and resumes the saved step.
        if (savedInstanceState == null) {
            routerState = AccountStep(accountUid)
            authRouter.reportLoginSdkSubtype()
        } else {
            // restore the step saved in onSaveState
            val state = savedInstanceState.getParcelable<Parcelable>(STATE)
            // The cast assumes the bundle holds the step written by onSaveState.
            routerState = AccountFactory.restoreState(state) as LoginStep
        }
        startRouterState()
    }

    private fun buildAccountSelectionIntent(
        uid: Uid?,
        context: Context
    ): Intent {
        // Copies loginProperties with only the selected account replaced by the given uid.
        val properties = LoginProperties.Builder(loginProperties)
            .selectAccount(uid)
            .build()
        return RouterActivity.createIntent(context, properties)
    }

    // advances the steps until one of them returns no next step
    private fun processRouterState() {
        var state = routerState
        // A non-null result from process becomes both state and routerState, and a null result
        // ends the loop. If step A returns B and B returns null, routerState ends as B. If the
        // first step returns null, routerState is unchanged.
        while (state.process(this)?.also { state = it } != null
        ) {
            routerState = state
        }
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only the account-selection request is handled. Any other code is logged as an exception
        // and ignored.
        if (requestCode != REQUEST_ACCOUNT_SELECTION) {
            Logger2.logException(IllegalStateException("Unknown request or illegal state"))
            return
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // An OK result must carry extras. The selected uid restarts the chain from
            // AccountStep.
            val selectedUid = AuthResult.FACTORY.fromBundle(data.extras!!).uid
            routerState = AccountStep(selectedUid)
            startRouterState()
        } else {
            // cancelled: fall back to the current account unless relogin was requested
            val currentAccount = (routerState as AccountResult).account
            // With a known account and no relogin, the flow returns to that account. Otherwise the
            // view is shown access denied and step one is reported.
            if (currentAccount != null && !(routerState as AccountResult).relogin) {
                routerState = AccountStep(currentAccount)
                startRouterState()
                Logger2.logInfo("Change account cancelled")
            } else {
                // reset state
                routerEvents.setValue(ResetAction())
                authRouter.reportStepOne()
            }
        }
    }

    fun onLoginSuccess(group: AccountGroup, account: MasterAccount) {
        routerEvents.postValue(LoginSuccessAction(group, account))
        authRouter.reportLoginSdkAccept(clientId)
    }

    fun onTokenReceived(info: TokenInfo, uid: Uid) {
        // An unknown uid throws IllegalStateException, so neither the report nor the token action
        // happens in that case.
        val account = accountRepository.retrieve().findAccount(uid)
            ?: throw IllegalStateException("Token result received, but no account for given uid!")
        authRouter.reportLoginFromSdk(account, true)
        routerEvents.postValue(TokenReceivedAction(info, uid))
    }

    fun onError(th: Exception) {
        // The exception is mapped to an EventError for the view, and the raw exception is
        // reported.
        routerEvents.postValue(ErrorAction(errorMapper.toEventError(th)))
        authRouter.reportException(th)
    }

    fun startRouter(relogin: Boolean) {
        // Relogin clears both selectAccount variants and the login hint, so RouterActivity opens
        // with no preselected account.
        val properties = if (relogin) {
            LoginProperties.Builder(loginProperties)
                .selectAccount(null as PassportUid?)
                .setLoginHint(null)
                .selectAccount(null as String?)
                .build()
        } else {
            loginProperties
        }
        val command =
            IntentProvider({ context: Context -> RouterActivity.createIntent(context, properties) },
                REQUEST_ACCOUNT_SELECTION)
        commands.postValue(command)
        // Leaving ConfirmStep stores AccountResult for its account uid, which onActivityResult
        // reads if selection is cancelled.
        if (routerState is ConfirmStep) {
            routerState = AccountResult((routerState as ConfirmStep).account.uid)
        }
    }

    override fun onSaveState(outState: Bundle) {
        // Only the current step is saved. init reads it back under the same key.
        outState.putParcelable(STATE, routerState)
    }

    fun routerEvents(): SingleEventLiveData<RouterAction> {
        return routerEvents
    }

    fun routerCommands(): SingleEventLiveData2<IntentProvider> {
        return commands
    }

    fun startAccountSelection(selectedUid: Uid?) {
        val command =
            IntentProvider({ context: Context -> buildAccountSelectionIntent(selectedUid, context) },
                REQUEST_ACCOUNT_SELECTION)
        commands.postValue(command)
    }

    fun startRouterState() {
        // Every chain run is registered under the same id, ROUTER_STATE_CANCELLER_ID.
        addCancellerById(ROUTER_STATE_CANCELLER_ID, Task.runSync(Runnable { processRouterState() }))
    }

    fun onRouterCancelled() {
        // Cancelling while confirming moves on to AuthorizeStep with the same token info and
        // account. The decline is reported in every case.
        if (routerState is ConfirmStep) {
            routerState = AuthorizeStep((routerState as ConfirmStep).info,
                (routerState as ConfirmStep).account)
            startRouterState()
        }
        authRouter.reportLoginSdkDecline(clientId)
    }

    fun onRouterFailed() {
        // Shows access denied and reports failure for this client id, leaving routerState as it
        // is.
        routerEvents.setValue(ResetAction())
        authRouter.reportLoginSdkFailed(clientId)
    }

    /**
     * Finishes the view with the token and uid posted by onTokenReceived.
     */
    private class TokenReceivedAction internal constructor(
        private val tokenInfo: TokenInfo,
        private val accountUid: Uid
    ) : RouterAction {
        override fun perform(view: SdkLoginView) {
            view.finishWithToken(tokenInfo, accountUid)
        }
    }

    /**
     * Shows the mapped error posted by onError.
     */
    private class ErrorAction internal constructor(private val error: EventError) : RouterAction {
        override fun perform(view: SdkLoginView) {
            view.showError(error)
        }
    }

    /**
     * Shows access denied. It is used when selection is cancelled with no usable account and when
     * the router fails.
     */
    private class ResetAction : RouterAction {
        override fun perform(view: SdkLoginView) {
            view.showAccessDenied()
        }
    }

    /**
     * Shows app info for the group and account posted by onLoginSuccess.
     */
    private class LoginSuccessAction internal constructor(
        private val group: AccountGroup,
        private val account: MasterAccount
    ) : RouterAction {
        override fun perform(view: SdkLoginView) {
            view.showAppInfo(group, account)
        }
    }

    companion object {
        /**
         * Request code attached to both kinds of intent posted to commands and checked in
         * onActivityResult.
         */
        internal const val REQUEST_ACCOUNT_SELECTION = 400
        const val ROUTER_STATE_CANCELLER_ID = 1
        private const val STATE = "state"
    }
}
