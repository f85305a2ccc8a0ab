package com.yandex.pass.sso.announcing

import android.content.Context
import android.content.Intent
import com.yandex.pass.account.AccountTypeConstants
import com.yandex.pass.sso.SsoPackageVerifier

/**
 * Tells every trusted SSO application, through the announcement receiver it was found by, that our accounts
 * changed, so it can sync them.
 */
class SsoAnnouncer(
    private val context: Context,
    private val ssoPackageVerifier: SsoPackageVerifier
) {

    enum class AnnounceReason { BACKUP, BOOTSTRAP }

    fun announce(reason: AnnounceReason) {
        for (group in ssoPackageVerifier.findAnnouncements()) {
            for (application in group.applications) {
                val intent = Intent("com.yandex.pass.ACTION_SSO_ANNOUNCEMENT")
                    .setPackage(application.packageName)
                    .putExtra("reason", reason.name)
                    .putExtra("sender", context.packageName)
                context.sendBroadcast(intent, AccountTypeConstants.Broadcast.readCredentialsPermission)
            }
        }
    }
}
