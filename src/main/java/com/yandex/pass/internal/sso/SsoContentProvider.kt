/*
 * Answers other apps' SSO calls through ContentProvider.call. On the first call the bridge is
 * built from the component in ComponentHolder and this provider's context; it joins a package
 * verifier with a RetryPolicy sync engine. Each call first has the bridge check the calling
 * package, then dispatches on the method name. Every exception, including an unknown name or a
 * rejected caller, is returned as an error bundle with the exception's text.
 */
package com.yandex.pass.internal.sso

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.yandex.pass.account.sso.sync.RetryPolicy
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.sso.AccountSharingChecker
import com.yandex.pass.sso.SsoAccount
import com.yandex.pass.sso.SsoAccountsBridge
import com.yandex.pass.sso.SsoAccountsClient
import com.yandex.pass.sso.SsoPackageVerifier

/**
 * Answers the SSO calls of other trusted applications (authority "com.yandex.pass.internal.sso."
 * and the package name): hands out our accounts or takes theirs. A failure goes back as the
 * bridge's error bundle.
 */
class SsoContentProvider : ContentProvider() {

    enum class Method { GetAccounts, InsertAccounts }

    private val bridge: SsoAccountsBridge by lazy {
        val component = ComponentHolder.get()
        // Android sets a provider's context before it can receive calls, and this lazy block runs
        // only from call, so the assertion holds there.
        val context = context!!
        SsoAccountsBridge(
            SsoPackageVerifier(context, component.eventReporter),
            RetryPolicy(
                component.accountsRetriever, component.accountManagerWrapper, component.databaseHelper,
                component.accountsChangeAnnouncer, SsoAccountsClient(context, component.eventReporter),
                AccountSharingChecker(component.accountProperties, component.experimentFlags), component.eventReporter
            )
        )
    }

    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return try {
            // A caller package Android cannot report becomes an empty string before it is checked.
            val callingPackageName = callingPackage.orEmpty()
            bridge.checkCallingPackage(callingPackageName)
            when (Method.valueOf(method)) {
                Method.GetAccounts -> bridge.getAccounts()
                // Missing extras are read as an empty bundle; the caller's package is passed to
                // insertAccounts with the accounts.
                Method.InsertAccounts -> bridge.insertAccounts(SsoAccount.unpackAll(extras ?: Bundle.EMPTY), callingPackageName)
            }
        } catch (e: Exception) {
            // A null message falls back to the exception's toString, so the error bundle always
            // carries some text.
            SsoAccountsBridge.createErrorBundle(e.message ?: e.toString())
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
