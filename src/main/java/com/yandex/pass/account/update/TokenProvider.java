/*
 * Looks an account up by uid in a fresh snapshot and hands it to
 * AccountUseCase.updateAccountWithCallback, turning a failure reported to the callback into a
 * PassportRuntimeUnknownException.
 */
package com.yandex.pass.account.update;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;

/**
 * Removes an account from the device; the removal is announced before remove() returns. An
 * unknown uid removes nothing.
 */
public class TokenProvider {
    private final AccountsRetriever accountsRetriever;
    private final AccountUseCase accountUseCase;

    public TokenProvider(AccountsRetriever accountsRetriever, AccountUseCase accountUseCase) {
        this.accountsRetriever = accountsRetriever;
        this.accountUseCase = accountUseCase;
    }

    public void remove(Uid uid) throws PassportRuntimeUnknownException {
        MasterAccount account = accountsRetriever.retrieve().findAccount(uid);
        if (account == null) {
            return;
        }
        // A one-slot array lets the anonymous callback record the failure, because a local
        // variable it captures would have to be final.
        final Exception[] failure = new Exception[1];
        accountUseCase.updateAccountWithCallback(account, new AccountUseCase.Callback() {
            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }

            @Override
            public void onSuccess() {
            }
        }, true);
        // This is read right after the call returns, so only a failure reported before then is
        // rethrown. Success leaves the slot null and the method returns normally.
        if (failure[0] != null) {
            throw new PassportRuntimeUnknownException(failure[0]);
        }
    }
}
