/*
 * Decides whether account sharing is disabled: an explicit sharing setting in the properties wins,
 * so false disables and true enables; only when it is null does isTurnSsoOff decide.
 */
package com.yandex.pass.sso

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.auth.experiments.ExperimentFlags

class AccountSharingChecker(
    private val properties: AccountProperties,
    private val experimentsSchema: ExperimentFlags
) {

    val isSharingDisabled: Boolean
        get() {
            if (properties.isAccountSharingEnabled != null) {
                return !properties.isAccountSharingEnabled!!
            } else if (experimentsSchema.isTurnSsoOff()) {
                return true
            }
            return false
        }

}
