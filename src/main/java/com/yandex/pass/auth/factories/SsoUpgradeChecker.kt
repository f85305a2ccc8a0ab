/*
 * Runs a version-upgrade migration for SSO. When account sharing is disabled it resets the stored
 * last deployed version to 0, so a later run with sharing enabled counts as an upgrade from below
 * 70000 and bootstraps. Otherwise it compares the stored version with the app's internal version.
 */
package com.yandex.pass.auth.factories

import android.content.Context
import com.yandex.pass.app.util.AppMetaData
import com.yandex.pass.sso.AccountSharingChecker
import com.yandex.pass.sso.SsoBootstrapSync
import com.yandex.pass.storage.PreferencesHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SsoUpgradeChecker {

    fun checkAndMigrate() {
        if (ssoDisabler.isSharingDisabled) {
            // Example: sharing is off, so the value becomes 0. Once sharing is on again and the
            // app is at 71000, 0 < 71000 and 0 < 70000 both hold, so the bootstrap runs.
            preferencesHelper.lastDeployedVersion = 0
        } else {
            val lastDeployedVersion = preferencesHelper.lastDeployedVersion
            val currentVersion = AppMetaData.getInternalVersion(context)
            // Equal or lower current versions change nothing. Stored 65000 with current 71000
            // bootstraps and stores 71000.
            if (lastDeployedVersion < currentVersion) {
                // Upgrading from a version below 70000 requires an SSO bootstrap
                if (lastDeployedVersion < 70000) {
                    ssoBootstrapHelper.doBootstrap()
                }
                // Written only after doBootstrap returns, so if it throws, the old value stays and
                // the next call retries.
                preferencesHelper.lastDeployedVersion = currentVersion
            }
        }
    }

    private val context: Context
    private val preferencesHelper: PreferencesHelper
    private val ssoBootstrapHelper: SsoBootstrapSync
    private val ssoDisabler: AccountSharingChecker

    @Inject
    internal constructor(context: Context, preferencesHelper: PreferencesHelper, ssoBootstrapHelper: SsoBootstrapSync, ssoDisabler: AccountSharingChecker) {
        this.context = context
        this.preferencesHelper = preferencesHelper
        this.ssoBootstrapHelper = ssoBootstrapHelper
        this.ssoDisabler = ssoDisabler
    }
}
