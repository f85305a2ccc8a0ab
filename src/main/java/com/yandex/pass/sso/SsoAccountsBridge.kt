/*
 * Answers account requests with Bundles: getAccounts packs the accounts from RetryPolicy, and
 * insertAccounts passes accounts to sync with the INSERT reason. Errors cross the Bundle boundary
 * under one key: createErrorBundle writes it, and throwIfError turns it back into a
 * RuntimeException.
 */
package com.yandex.pass.sso

import android.os.Bundle
import com.yandex.pass.account.sso.sync.RetryPolicy

internal class SsoAccountsBridge(
    private val ssoApplicationsResolver: SsoPackageVerifier,
    private val ssoAccountsSyncHelper: RetryPolicy
) {

    companion object {

        private const val KEY_ERROR_MESSAGE = "error-message"

        fun createErrorBundle(message: String): Bundle {
            val response = Bundle()
            response.putString(KEY_ERROR_MESSAGE, message)
            return response
        }

        /**
         * Any bundle holding the key throws, even if its stored message is null, so a bundle from
         * createErrorBundle always throws with its message.
         */
        @Throws(RuntimeException::class)
        fun throwIfError(bundle: Bundle) {
            if (bundle.containsKey(KEY_ERROR_MESSAGE)) {
                throw RuntimeException(bundle.getString(KEY_ERROR_MESSAGE))
            }
        }
    }

    @Throws(SsoAccountsException::class)
    fun getAccounts(): Bundle {
        val accounts = ssoAccountsSyncHelper.getAccounts()

        return SsoAccount.pack(accounts)
    }


    /**
     * Always returns an empty Bundle, so a later throwIfError on it passes; exceptions from sync
     * reach the caller instead.
     */
    fun insertAccounts(accounts: List<SsoAccount>, callingPackageName: String): Bundle {
        ssoAccountsSyncHelper.sync(accounts, callingPackageName, RetryPolicy.SyncReason.INSERT)
        return Bundle()
    }

    /**
     * Throws unless the verifier reports the calling package as trusted; returns normally
     * otherwise.
     */
    @Throws(SecurityException::class)
    fun checkCallingPackage(callingPackageName: String) {
        if (!ssoApplicationsResolver.isTrusted(callingPackageName)) {
            throw SecurityException("Unknown application $callingPackageName")
        }
    }
}
