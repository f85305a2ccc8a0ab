/*
 * Finishes a password login. The loading state is raised, then the domik router receives a result
 * built from the master account with the PASSWORD login action.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult

internal class PasswordLoginLambda(private val viewModel: PasswordEntryViewModel) : ((AuthTrack, MasterAccount) -> Unit) {
    override fun invoke(track: AuthTrack, masterAccount: MasterAccount) {
        loginWithPassword(track, masterAccount)
    }

    private fun loginWithPassword(track: AuthTrack, masterAccount: MasterAccount) {
        viewModel.loadingState.postValue(true)
        viewModel.domikRouter.onAuthFinished(track, DomikResult.AuthResultParser.create(
            masterAccount,
            null,
            PassportLoginAction.PASSWORD
        ))
    }
}
