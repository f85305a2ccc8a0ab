/*
 * Looks up an account by uid and reports the outcome to the change-password view model through one
 * of two posted values: the found account, or an "account.not_found" error event.
 */
package com.yandex.pass.map;

import androidx.annotation.NonNull;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.auth.common.EventError;

public final class AccountLookupTask implements Runnable {

    @NonNull
    public final ChangePasswordViewModel viewModel;

    public final long uid;

    public AccountLookupTask(@NonNull ChangePasswordViewModel viewModel, long uid) {
        this.viewModel = viewModel;
        this.uid = uid;
    }

    @Override
    public final void run() {
        MasterAccount masterAccount = viewModel.getAccountsRetriever()
            .retrieve()
            .findAccount(uid);
        // A null result from findAccount means no account matched this uid, so the error event is
        // posted instead of an account; postValue lets run execute on any thread.
        if (masterAccount != null) {
            viewModel.masterAccountDeferred.postValue(masterAccount);
        } else {
            viewModel.getResultEvent().postValue(
                new EventError(
                    "account.not_found",
                    new Exception("Account with uid " + viewModel.getPushPayload().getUid() + " not found")
                )
            );
        }
    }
}
