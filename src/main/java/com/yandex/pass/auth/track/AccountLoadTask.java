/*
 * Looks up one account by uid in a fresh retrieval from the view model's accounts retriever and
 * posts the result to the master account event. The error event and the account event are separate
 * outputs. When the account is missing, both fire, the error first.
 */
package com.yandex.pass.auth.track;

import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;

public final class AccountLoadTask implements Runnable {
    public final Uid uid;
    public final SendAuthViewModel viewModel;

    public AccountLoadTask(SendAuthViewModel viewModel, Uid uid) {
        this.viewModel = viewModel;
        this.uid = uid;
    }

    @Override
    public final void run() {
        MasterAccount account = this.viewModel.getAccountsRetriever().retrieve().findAccount(this.uid);
        // A missing account is reported, but the (null) lookup result is still published
        if (account == null) {
            this.viewModel.getResultEvent().postValue(this.viewModel.getErrorMapper().map(new PassportAccountNotFoundException(this.uid)));
        }
        this.viewModel.getMasterAccountEvent().postValue(account);
    }
}
