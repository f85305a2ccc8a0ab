package com.yandex.pass.account.ui.domik.social

import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.auth.experiments.ExperimentFlags

/**
 * When the sign-in screens send a user to the native social registration and when to the
 * registration screen instead of the identifier.
 */
object SocialRegRules {

    /**
     * A social account (type 6) completes its registration natively only while the
     * social_registration experiment is on and the filter lets social accounts in.
     */
    @JvmStatic
    fun isSocialRegRequired(
        loginProperties: LoginProperties,
        experiments: ExperimentFlags,
        masterAccount: MasterAccount
    ): Boolean {
        return masterAccount.accountType == 6
                && !loginProperties.filter.excludeSocial
                && experiments.isSocialRegistration()
    }

    /**
     * Registration replaces the identifier only when the caller asked for registration alone.
     */
    @JvmStatic
    fun shouldShowRegistration(loginProperties: LoginProperties): Boolean {
        return loginProperties.isRegistrationOnlyRequired
    }
}
