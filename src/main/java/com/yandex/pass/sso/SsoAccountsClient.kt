/*
 * Calls the SSO content provider in another package to read or write accounts. Each call builds a
 * content URI from the fixed prefix plus the target package and goes through callProvider.
 * callProvider retries once on RemoteException, then logs and reports any remaining failure and
 * returns null. The public methods turn a null result or an error bundle into an exception.
 * getAccounts unpacks the returned accounts, and insertAccounts sends the local accounts packed
 * into the extras.
 */
package com.yandex.pass.sso

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.error.ProviderCall
import com.yandex.pass.internal.sso.SsoContentProvider.Method
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class SsoAccountsClient @Inject constructor(
    private val context: Context,
    private val eventReporter: EventReporter
) {

    companion object {
        private const val PROVIDER_PREFIX = "com.yandex.pass.internal.sso."
    }

    /**
     * Returns null rather than throwing when the call fails. A RemoteException gets exactly one
     * retry, and a failure of that retry or any other exception is logged and reported against the
     * target package. getProvider runs outside the try, so its failures reach the caller.
     */
    private fun callProvider(
        targetPackageName: String, method: Method,
        extra: Bundle = Bundle.EMPTY
    ): Bundle? {
        var result: Bundle? = null
        val providerCall = getProvider(targetPackageName)

        try {
            try {
                result = providerCall.call(method.name, null, extra)
            } catch (e: RemoteException) {
                Logger2.logError(
                    "call, trying again: " + e.message
                )
                result = providerCall.call(method.name, null, extra)
            }
        } catch (e: Exception) {
            Logger2.logError("call", e)
            eventReporter.reportRemoteErrorFrom(e, targetPackageName)
        }

        return result
    }

    private fun getProvider(targetPackageName: String): ProviderCall {
        return ProviderCall.ProviderCallHolder.factory.create(
            context.contentResolver,
            Uri.parse("content://" + PROVIDER_PREFIX + targetPackageName)
        )
    }


    @Throws(Exception::class)
    fun getAccounts(targetPackageName: String): List<SsoAccount> {
        // The receipt is reported before the call, so it is logged even when the call fails.
        eventReporter.reportReceiveAccounts(targetPackageName)
        val result: Bundle? = callProvider(targetPackageName, Method.GetAccounts)
        // A null bundle means callProvider already logged and swallowed a failure; this turns it
        // back into an exception for the caller.
        if (result == null) throw Exception("Unable to getAccounts from $targetPackageName : bundle null")
        SsoAccountsBridge.throwIfError(result)
        val ssoAccounts: List<SsoAccount> = SsoAccount.unpackAll(result)

        Logger2.log(
            "getAccounts(): " + ssoAccounts.map(SsoAccount::accountAction)
        )
        return ssoAccounts
    }

    fun insertAccounts(targetPackageName: String, localAccounts: List<SsoAccount>) {
        val result: Bundle? = callProvider(
            targetPackageName,
            Method.InsertAccounts,
            SsoAccount.pack(localAccounts)
        )
        // Unlike getAccounts, a null result here throws RuntimeException rather than Exception.
        if (result == null) throw RuntimeException("Unable insert accounts to $targetPackageName : result null")
        SsoAccountsBridge.throwIfError(result)
    }
}
