/*
 * Observer that hands each MasterAccount it receives through onChanged straight to the
 * onAccountChanged method of the given SocialBindingFragment.
 */
package com.yandex.pass.login.observers

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.ui.common.NonNullObserver

class AccountChangeObserver<T>(private val accountSwitcher: SocialBindingFragment) :
    NonNullObserver<MasterAccount> {

    fun onAccountChanged(masterAccount: MasterAccount) {
        accountSwitcher.onAccountChanged(masterAccount)
    }

    override fun onChanged(value: MasterAccount) {
        onAccountChanged(value)
    }
}
