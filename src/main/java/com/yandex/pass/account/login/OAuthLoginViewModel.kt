/*
 * Runs a social login through the browser. On a fresh start it creates a code challenge and opens
 * a browser at the frontend's social start URL, which carries the SHA-256 Base64 digest of that
 * challenge. When the browser returns RESULT_OK, the authorization code is read from the returned
 * URI. A background task then exchanges that code, together with the raw challenge, for a
 * MasterAccount, which goes to onAccountReceived. codeChallenge is the state shared between the
 * start and the exchange, so it is written to and read from the Bundle.
 */
package com.yandex.pass.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.SocialConfiguration
import com.yandex.pass.analytics.AuthMappers
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.task.Task
import com.yandex.pass.auth.ui.IntentProvider
import com.yandex.pass.auth.browser.BrowserUtils
import com.yandex.pass.app.util.CryptographyUtil
import com.yandex.pass.app.util.DigestEncoder
import com.yandex.pass.account.util.LocaleUtil
import java.util.concurrent.Callable

internal open class OAuthLoginViewModel(
    loginProperties: LoginProperties,
    configuration: SocialConfiguration,
    private val authInteractor: AuthClient,
    private val urlFactory: EnvironmentClients,
    eventReporter: EventReporter,
    savedInstanceState: Bundle?,
    keepAlive: Boolean
) : BaseResultAction(loginProperties, configuration, eventReporter, savedInstanceState, keepAlive) {
    private var codeChallenge: String? = null

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // With a null bundle nothing is read and the current value stays.
        savedInstanceState?.let { codeChallenge = it.getString(KEY_CODE_CHALLENGE) }
    }

    override fun onSaveState(outState: Bundle) {
        outState.putString(KEY_CODE_CHALLENGE, codeChallenge)
    }

    override fun init() {
        super.init()
        // The challenge must exist before showActivity, because buildAuthIntent dereferences it
        // with !! when the provider's lambda is called.
        codeChallenge = CryptographyUtil.generateCodeChallenge()
        showActivity(IntentProvider({ context -> buildAuthIntent(context) }, REQUEST_CODE))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is reported, including ones whose request code this class ignores.
        eventReporter.reportRequestResult(configuration, requestCode, resultCode)
        when (requestCode) {
            REQUEST_CODE -> when (resultCode) {
                // RESULT_OK without data, like any other result code, only shows progress. A
                // returned URI without the yandex_authorization_code parameter gives null, which
                // handleAuthCode reports as "Code null".
                Activity.RESULT_OK -> if (data == null) showProgress() else handleAuthCode(data.data?.getQueryParameter("yandex_authorization_code"))
                else -> showProgress()
            }
        }
    }

    /**
     * The URL's environment is loginProperties.filter.primaryEnvironment, the same one
     * requestToken uses, so the code is exchanged where it was issued.
     */
    private fun buildAuthIntent(context: Context): Intent {
        val url: Uri = Uri.parse(
            urlFactory
                .getFrontendClient(loginProperties.filter.primaryEnvironment)
                .socialStartWithDeviceUrl(
                    LocaleUtil.getLocale(context),
                    configuration.code,
                    context.packageName,
                    BrowserUtils.getSocialRedirectUrl(context),
                    DigestEncoder.sha256Base64(codeChallenge!!)
                )
        )
        return BrowserUtils.createSocialBrowserIntent(context, url)
    }

    private fun handleAuthCode(authCode: String?) {
        // The challenge can be null here if it was never created or was not restored, and the
        // exchange cannot go ahead without it.
        if (codeChallenge == null) {
            handleError(RuntimeException("Code challenge null"))
            return
        }
        if (authCode == null) {
            handleError(RuntimeException("Code null"))
            return
        }
        // requestToken runs inside a Task so the network call stays off the calling thread. The
        // subscription goes to addCanceller, and its success and failure go to onAccountReceived
        // and handleError.
        addCanceller(
            Task.of(Callable { requestToken(authCode) }).execute()
                .subscribe(this::onAccountReceived, this::handleError)
        )
    }

    private fun requestToken(authCode: String): MasterAccount {
        return authInteractor.loginWithPairAndMappers(
            loginProperties.filter.primaryEnvironment,
            authCode,
            codeChallenge,
            AuthMappers.SOCIAL
        )
    }

    companion object {
        private const val KEY_CODE_CHALLENGE = "code-challenge"
        /**
         * init launches with this code and onActivityResult dispatches on it, so it ties the
         * browser result to this flow.
         */
        private const val REQUEST_CODE = 101
    }
}
