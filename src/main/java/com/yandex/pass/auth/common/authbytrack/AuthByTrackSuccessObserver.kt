package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.ui.domik.social.SocialRegRules
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity

/**
 * Handles the account received after authorizing by track.
 */
class AuthByTrackSuccessObserver<T>(
    private val activity: AuthByTrackActivity
) : NonNullObserver<T> {

    /**
     * The cast fails at runtime if the observed value is not a MasterAccount.
     */
    override fun onChanged(masterAccount: T) {
        onAuthorized(masterAccount as MasterAccount)
    }

    /**
     * The track id is reported before branching, so it is logged on both paths.
     */
    fun onAuthorized(masterAccount: MasterAccount) {
        activity.reporter.reportTrackId(activity.trackId)
        if (SocialRegRules.isSocialRegRequired(
                activity.loginProperties,
                activity.experimentsSchema,
                masterAccount
            )
        ) {
            // Social registration still pending: the activity continues the flow with the full
            // account.
            activity.onMasterAccountReceived(masterAccount)
        } else {
            // Otherwise the flow ends with just the account's uid.
            activity.onAccountResult(masterAccount.uid)
        }
    }
}
