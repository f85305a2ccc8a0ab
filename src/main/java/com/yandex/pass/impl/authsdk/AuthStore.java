package com.yandex.pass.impl.authsdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.sso.SsoPackageVerifier;

/**
 * What the AuthSDK provider hands an app signed with the trusted certificate: the accounts
 * on this device, as the library's own provider parcels them.
 */
public class AuthStore {

    /** The provider's call() methods; only the first is served. */
    public enum CallMethod {
        GetAuthBundle
    }

    @NonNull
    private final AccountsRetriever accountsRetriever;

    public AuthStore(@NonNull AccountsRetriever accountsRetriever) {
        this.accountsRetriever = accountsRetriever;
    }

    public boolean isTrustedCaller(@NonNull Context context, @NonNull String packageName) {
        return new SsoPackageVerifier(context, null).isTrusted(packageName);
    }

    @NonNull
    public Bundle getAuthBundle() {
        return MasterAccount.Factory.listToBundle(accountsRetriever.retrieve().getMasterAccounts());
    }
}
