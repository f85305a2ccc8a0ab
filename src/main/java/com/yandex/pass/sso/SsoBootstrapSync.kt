/*
 * Runs the initial SSO sync. For each announced group it tries the group's apps in list order with
 * the BOOTSTRAP reason and stops at the first whose sync does not throw. It then announces with
 * the BOOTSTRAP reason. Sync exceptions are only logged, so the announcement still happens when
 * every sync fails.
 */
package com.yandex.pass.sso

import com.yandex.pass.account.Logger2
import com.yandex.pass.account.sso.sync.RetryPolicy
import com.yandex.pass.sso.announcing.SsoAnnouncer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class SsoBootstrapSync @Inject constructor(
    private val ssoResolver: SsoPackageVerifier,
    private val ssoAnnouncer: SsoAnnouncer,
    private val ssoAccountsSyncHelper: RetryPolicy
) {

    companion object {

    }

    fun doBootstrap() {
        ssoResolver.findAnnouncements()
            .forEach { group ->
                for (ssoApplication in group.applications) {
                    try {
                        ssoAccountsSyncHelper.sync(
                            ssoApplication.packageName,
                            RetryPolicy.SyncReason.BOOTSTRAP
                        )
                        // After one app in the group syncs, the rest of that group are skipped; a
                        // failure falls through to the catch and the loop tries the next app.
                        break
                    } catch (e: Exception) {
                        Logger2.log(
                            "Failed to sync acction with " + ssoApplication.packageName,
                            e
                        )
                    }
                }
            }
        //notify others after sync
        ssoAnnouncer.announce(SsoAnnouncer.AnnounceReason.BOOTSTRAP)
    }
}
