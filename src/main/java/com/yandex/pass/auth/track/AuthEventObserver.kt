/*
 * Passes every account delivered through this NonNullObserver straight to the activity's
 * onMasterAccount, without filtering or keeping state between calls.
 */
package com.yandex.pass.auth.track

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.internal.ui.authwithtrack.SendAuthToTrackActivity

internal class AuthEventObserver<T>(
    private val activity: SendAuthToTrackActivity
) : NonNullObserver<MasterAccount> {
    override fun onChanged(event: MasterAccount) = handleAuthEvent(event)
    private fun handleAuthEvent(it: MasterAccount) = activity.onMasterAccount(it)
}
