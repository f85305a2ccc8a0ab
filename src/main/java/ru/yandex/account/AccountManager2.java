/*
 * Account operations that may block, returned as lazy Completable or Single values that run on
 * subscription. They sit on top of the synchronous system-account calls declared by the extended
 * mediator interface.
 */
package ru.yandex.account;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import ru.yandex.blackwolf.CredentialsManager;

import rx.Completable;
import rx.Single;

public interface AccountManager2 extends CredentialsManager.SystemAccountManagerMediator {
  Completable setDiskPinCode(Account3 account, String pinCode);

  Single<String> getDiskPinCode(Account3 account);

  Single<String> getAuthorizationUrl(Account3 account, String url);

  Completable logoutAll();

  Single<Account3> getCurrentAccount();

  Single<List<Account3>> getAccounts();

  Intent createLoginIntent(Context context);
}
