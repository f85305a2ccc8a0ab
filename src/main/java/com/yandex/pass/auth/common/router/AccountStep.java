/*
 * First router step. It picks the account to authorize and returns a TokenRequestStep for it, or
 * an AccountResult when no account can be chosen. A given Uid is looked up in the account
 * repository; without a Uid, the login filter must leave exactly one account. Only the Uid is
 * parcelled.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;

import java.util.List;

public class AccountStep extends LoginStep implements Parcelable {
    public static final Parcelable.Creator<AccountStep> CREATOR = new AccountStepCreator();
    public final Uid account;

    private LoginStep selectByFilter(AuthRouterViewModel viewModel) {
        List<MasterAccount> matchingAccounts = viewModel.loginProperties
                .getFilter()
                .filter(viewModel.accountRepository.retrieve().getMasterAccounts());
        // Exactly one filtered account is picked automatically. Zero or several matches (for
        // example, two accounts passing the filter) restart the router with false and return
        // AccountResult with the account, which is null on this path.
        if (matchingAccounts.size() == 1) {
            MasterAccount account = matchingAccounts.get(0);
            return new TokenRequestStep(account);
        } else {
            viewModel.startRouter(false);
            return new AccountResult(this.account);
        }
    }

    private LoginStep resolveAccount(Uid uid, AuthRouterViewModel viewModel) {
        // The router action is posted to routerEvents before the lookup, so it fires whether or
        // not the account is found.
        viewModel.routerEvents.postValue(viewModel.routerAction);
        MasterAccount accountRow = viewModel.accountRepository.retrieve().findAccount(uid);
        if (accountRow != null) {
            return new TokenRequestStep(accountRow);
        }
        // An unknown uid restarts the router with false and returns an AccountResult holding a
        // null Uid.
        viewModel.startRouter(false);
        return new AccountResult((Uid) null);
    }

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        if (account == null) {
            return selectByFilter(viewModel);
        } else {
            return resolveAccount(account, viewModel);
        }
    }

    public AccountStep(Uid uid) {
        this.account = uid;
    }

    /**
     * Reads back the single Uid that writeToParcel writes, using Uid's class loader.
     */
    public AccountStep(Parcel parcel) {
        super(parcel);
        this.account = parcel.readParcelable(Uid.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.account, i);
    }
}
