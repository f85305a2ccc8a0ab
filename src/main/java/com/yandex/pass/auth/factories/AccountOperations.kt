/*
 * Runs account-bound backend requests, choosing an API client from EnvironmentClients by the
 * account's or caller's environment. applyUserCode and sendTrackId first look up the uid among the
 * accounts from AccountsRetriever and throw PassportAccountNotFoundException when it is absent.
 * They then pass that account's master token to the client.
 */
package com.yandex.pass.auth.factories

import android.content.Context
import com.yandex.pass.account.Environment
import com.yandex.pass.account.Uid
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.app.util.ViewUtils2
import com.yandex.pass.auth.verification.Backend
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.api.exception.PassportAccountNotFoundException
import com.yandex.pass.api.exception.PassportRuntimeUnknownException
import com.yandex.pass.network.error.DefaultPassException
import com.yandex.pass.network.error.InvalidTokenException
import com.yandex.pass.network.error.RequestException
import org.json.JSONException
import java.io.IOException

class AccountOperations {

    /**
     * Needs no stored account; the environment alone selects the client, and any error from it
     * propagates as one of the declared exceptions.
     */
    @Throws(RequestException::class, IOException::class, JSONException::class)
    fun getBackend(environment: Environment, deviceName: String?, clientBound: Boolean): Backend {
        val apiClient = clientChooser.getApiClient(environment)
        return apiClient.fetchSessionWithRetry(deviceName, clientBound)
    }

    @Throws(InvalidTokenException::class, RequestException::class, IOException::class, JSONException::class)
    fun applyUserCode(uid: Uid, userCode: String) {
        val account = accountsRetriever.retrieve().findAccount(uid)
        if (account != null) {
            // Language code of the context's current locale, sent with both requests below.
            val language = ViewUtils2.getLocale(mContext).language
            val apiClient = clientChooser.getApiClient(uid.environment)
            // scheduleEntry runs before saveEntry with the same token, code and language; if it
            // throws, saveEntry is never called.
            apiClient.scheduleEntry(account.masterToken, userCode, language)
            apiClient.saveEntry(account.masterToken, userCode, language)
        } else {
            throw PassportAccountNotFoundException(uid)
        }
    }

    @Throws(InvalidTokenException::class, DefaultPassException::class, RequestException::class, IOException::class, JSONException::class)
    fun sendTrackId(uid: Uid, trackId: String) {
        val account = accountsRetriever.retrieve().findAccount(uid)
        if (account != null) {
            // Accounts of type 12 or 10 are rejected here, before any client is chosen or request
            // made.
            if (account.accountType == 12 || account.accountType == 10) {
                throw PassportRuntimeUnknownException(
                    "Unsupported account type: " + account.accountType)
            }
            clientChooser.getApiClient(uid.environment).performInBackground(uid, account.masterToken, trackId)
        } else {
            throw PassportAccountNotFoundException(uid)
        }
    }

    /**
     * All three are assigned once in the constructor and never reassigned.
     */
    private val mContext: Context
    private val clientChooser: EnvironmentClients
    private val accountsRetriever: AccountsRetriever

    constructor(
        context: Context, clientChooser: EnvironmentClients,
        accountsRetriever: AccountsRetriever
    ) {
        mContext = context
        this.clientChooser = clientChooser
        this.accountsRetriever = accountsRetriever
    }
}
