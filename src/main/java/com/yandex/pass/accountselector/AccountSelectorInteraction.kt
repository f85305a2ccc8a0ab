package com.yandex.pass.accountselector

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.auth.domik.DomikResult

/**
 * What the account carousel tells the activity that hosts it.
 */
interface AccountSelectorInteraction {
    /** The user wants another account: sign-in opens with these accounts known. */
    fun onAccountsReturned(masterAccounts: List<MasterAccount>)

    /** No account is left to pick. */
    fun onAccountsEmpty()

    /** A picked account signed in at once. */
    fun onDomikResult(domikResult: DomikResult)

    /** A picked account has to be signed in again. */
    fun onAccountSelected(masterAccounts: List<MasterAccount>, masterAccount: MasterAccount)
}
