/*
 * Sends each non-null master account it observes to the host fragment's router, which calls
 * showAccountOrLogin with fixed flags false, true and true.
 */
package com.yandex.pass.accountselector

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.ui.common.NonNullObserver

class MasterAccountObserver(val host: AccountSelectorFragment) : NonNullObserver<MasterAccount> {
    override fun onChanged(value: MasterAccount) {
        handleMasterAccount(value)
    }

    fun handleMasterAccount(masterAccount: MasterAccount) {
        host.domikComponent.router.showAccountOrLogin(masterAccount, false, true, true)
    }
}
