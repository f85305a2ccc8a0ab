/*
 * Wraps a caller's callback for account removal. On success, it announces the removal with the
 * account uid and the forceUpdate flag before passing success on; on failure, it only forwards the
 * exception.
 */
package com.yandex.pass.account.update;

import com.yandex.pass.account.MasterAccount;

public class LoginCallbackAdapter implements AccountUseCase.Callback {

    public final AccountUseCase owner;
    public final MasterAccount account;
    public final boolean forceUpdate;
    public final AccountUseCase.Callback callback;

    public LoginCallbackAdapter(AccountUseCase accountUseCase, MasterAccount masterAccount, boolean flag, AccountUseCase.Callback parent) {
        owner = accountUseCase;
        account = masterAccount;
        forceUpdate = flag;
        callback = parent;
    }

    @Override
    public void onSuccess() {
        owner.reporter.onAccountRemoving(account.getUid(), forceUpdate);
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }
}
