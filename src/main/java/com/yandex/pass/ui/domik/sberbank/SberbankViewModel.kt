/*
 * Runs the Sberbank browser sign-in. startBrowserAuth creates auth data, reports the start and
 * emits an intent provider for the fragment to launch. onBrowserResult accepts the browser's
 * reply, and handleRedirect checks it for errors, a matching state and a code before it runs a
 * RedirectTask. authData is shared by these steps and by RedirectTask, and it is carried across
 * state restoration through onSaveState and onRestoreState. Validation failures go out on
 * errorData.
 */
package com.yandex.pass.ui.domik.sberbank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.yandex.pass.account.Environment
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.SberbankReporter
import com.yandex.pass.auth.factories.SberbankAuthHelper
import com.yandex.pass.task.Task
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.ui.IntentProvider
import com.yandex.pass.auth.verification.SberbankAuthData

import javax.inject.Inject

class SberbankViewModel @Inject constructor(
    val sberbankHelper: SberbankAuthHelper,
    val sberbankReporter: SberbankReporter,
    val authRouter: AuthRouter
) : BaseTrackViewModel() {
    /**
     * Null until startBrowserAuth or a restore sets it; handleRedirect rejects every redirect
     * while it is null.
     */
    var authData: SberbankAuthData? = null
    val startActivityData = SingleEventLiveData2<IntentProvider>()
    val errorData = SingleEventLiveData2<String>()
    val taskIdData = SingleEventLiveData2<String>()

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // Auth data that is already in memory takes priority over the saved copy.
        if (authData == null) {
            authData = savedInstanceState?.getParcelable(SBERBANK_AUTH_DATA_KEY)
        }
    }

    override fun onSaveState(outState: Bundle) {
        outState.putParcelable(SBERBANK_AUTH_DATA_KEY, authData)
    }

    fun startBrowserAuth(context: Context, environment: Environment) {
        val authData = sberbankHelper.createSberbankAuthData(environment)
        sberbankReporter.reportStart(authData)
        startActivityData.setValue(
            IntentProvider(
                SberbankIntentFactory(authData, this, context),
                REQUEST_CODE_NOTIFY_RESULT_URL
            )
        )
        // Stored so that handleRedirect can compare the returned state with authData.state.
        this.authData = authData
    }

    private fun handleRedirect(redirectUrl: Uri) {
        // Checks run in a fixed order and the first failure wins: error, error_code, missing auth
        // data, state mismatch, then missing code. Example: a URL with error=access_denied and no
        // code reports only access_denied.
        val error = redirectUrl.getQueryParameter("error")
        if (error != null) {
            errorData.setValue(error)
            sberbankReporter.reportError(authData, error, redirectUrl)
            return
        }
        val errorCode = redirectUrl.getQueryParameter("error_code")
        if (errorCode != null) {
            errorData.setValue(errorCode)
            sberbankReporter.reportError(authData, errorCode, redirectUrl)
            return
        }
        val state = redirectUrl.getQueryParameter("state")
        // Copied to a local so that the smart cast to non-null holds for the checks below.
        val localAuthData = authData
        if (localAuthData == null) {
            errorData.setValue("local data null")
            sberbankReporter.reportError(authData, "local data null", redirectUrl)
            return
        }
        // The returned state must match the one sent with the request
        if (state != localAuthData.state) {
            errorData.setValue("state not equals")
            sberbankReporter.reportError(authData, "state not equals", redirectUrl)
            return
        }
        val code = redirectUrl.getQueryParameter("code")
        if (code == null) {
            errorData.setValue("code null")
            sberbankReporter.reportError(authData, "code null", redirectUrl)
            return
        }
        sberbankReporter.reportRedirect(authData)

        // The code exchange runs in RedirectTask, and its canceller is registered with the base
        // view model.
        addCanceller(
            Task.runSync(RedirectTask(this, code))
        )
    }

    fun onBrowserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results with other request codes are ignored here.
        if (requestCode == REQUEST_CODE_NOTIFY_RESULT_URL) {
            val url = intent?.data
            // A cancelled result and a result without a URL are handled the same way: the result
            // is logged and sent to authRouter.onCancelled, with no errorData event.
            if (resultCode == Activity.RESULT_CANCELED || url == null) {
                Logger2.log(
                    "Browser result cancelled: resultCode=$resultCode resultUrl=$url"
                )
                authRouter.onCancelled()
                return
            }
            handleRedirect(url)
        }
    }

    private companion object {
        private const val SBERBANK_AUTH_DATA_KEY = "sberbank_auth_data"
        /**
         * Sent with the IntentProvider in startBrowserAuth and matched in onBrowserResult.
         */
        private const val REQUEST_CODE_NOTIFY_RESULT_URL = 1000
    }
}
