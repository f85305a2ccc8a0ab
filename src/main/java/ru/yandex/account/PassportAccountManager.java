/*
 * Implements AccountManager2 over a PassportApi, turning each long uid into a PassportUid with the
 * single injected environment. Mediator methods call the API directly, map a missing account to
 * null and wrap runtime failures in SystemException. The Rx methods defer their private helpers
 * until subscription. Account listings go through the injected filter, and the disk PIN code is
 * kept in the account stash so Account3 can read it back.
 */
package ru.yandex.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportUid;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.DomainZoneResolver;
import ru.yandex.blackwolf.util.LoggingSubscriber;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Throwables;

import rx.Completable;
import rx.Single;

public class PassportAccountManager implements AccountManager2 {
  private static final String TAG = "YandexAccountManager";

  private final PassportApi api;
  private final PassportLoginProperties.Builder loginBuilder;
  private final PassportAutoLoginProperties.Builder autoLoginBuilder;
  private final PassportFilter filter;
  private final PassportEnvironment environment;

  /**
   * Package-private, so outside this package instances come only through injection such as
   * PassportAccountManagerFactory.
   */
  @Inject
  PassportAccountManager(PassportApi api, PassportLoginProperties.Builder loginBuilder,
                         PassportAutoLoginProperties.Builder autoLoginBuilder, PassportFilter filter, PassportEnvironment environment) {
    this.api = api;
    this.loginBuilder = loginBuilder;
    this.autoLoginBuilder = autoLoginBuilder;
    this.filter = filter;
    this.environment = environment;
  }

  @Override
  public void setCurrentAccount(long uid) {
    // Fire-and-forget: the switch runs on the io scheduler after this method returns, and any
    // error reaches only the logging subscriber, so callers cannot tell when or whether it took
    // effect.
    Completable.fromCallable(() -> setCurrentPassportAccount(uid))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .toObservable()
            .subscribe(LoggingSubscriber.create(TAG, "setCurrentAccount"));
  }

  @Override
  public Completable logoutAll() {
    // Nothing is removed until the Completable is subscribed, and it runs on the subscriber's
    // scheduler because no subscribeOn is applied.
    return Completable.fromCallable(this::removeAllAccounts);
  }

  @Override
  public Completable setDiskPinCode(Account3 account, String pinCode) {
    return Completable.fromCallable(() -> storeDiskPinCode(account, pinCode));
  }

  @Override
  public Single<String> getDiskPinCode(Account3 account) {
    return Single.fromCallable(account::getDiskPinCode);
  }

  @Override
  public Single<String> getAuthorizationUrl(Account3 account, String url) {
    return Single.fromCallable(() -> buildAuthorizationUrl(url, account));
  }

  @Override
  public Account2 getAccountByName(String name) throws SystemException {
    try {
      // An unknown name returns null instead of throwing, and only debuggable builds log why; any
      // other runtime failure becomes a SystemException.
      return new Account3(api.getAccount(name));
    } catch (PassportAccountNotFoundException e) {
      if (DebugFlags.DEBUGGABLE) {
        AppLog.error(TAG, e.getMessage(), e);
      }
      return null;
    } catch (PassportRuntimeUnknownException | RuntimeException e) {
      throw new SystemException(e);
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void fetchToken(long uid) {
    try {
      // Only the side effect of obtaining a token is wanted; the returned token is discarded.
      api.getToken(toPassportUid(uid));
    } catch (PassportRuntimeUnknownException e) {
      Throwables.unwrap(e);
    } catch (PassportException | PassportIOException e) {
      if (DebugFlags.DEBUGGABLE) {
        // Checked Passport failures are swallowed and logged only in debuggable builds, so callers
        // get no signal that fetching failed.
        AppLog.error(TAG, Strings.nullToEmpty(e.getMessage()), e);
      }
    }
  }

  @Override
  @SuppressLint("CheckResult")
  public void dropToken(String authToken) {
    try {
      api.dropToken(authToken);
    } catch (PassportRuntimeUnknownException e) {
      Throwables.unwrap(e);
    }
  }

  @Override
  public String getToken(long uid) {
    try {
      // Returns null when the API raises PassportException or PassportIOException, after logging a
      // warning.
      return api.getToken(toPassportUid(uid)).getValue();
    } catch (PassportException | PassportIOException e) {
      AppLog.warning(TAG, e);
    }
    return null;
  }

  @Override
  public Single<Account3> getCurrentAccount() {
    // autoLogin returns null rather than throwing when the API raises PassportException, and that
    // null is the value this Single is given.
    return Single.fromCallable(this::autoLogin);
  }

  @Override
  public Intent createLoginIntent(Context context) {
    return api.createLoginIntent(context, loginBuilder.build());
  }

  @Override
  public Account2 getAccountByUid(long uid) throws SystemException {
    try {
      PassportUid passportUid = toPassportUid(uid);
      // Same null-on-missing and SystemException rules as getAccountByName, with the uid bound to
      // the injected environment.
      return new Account3(api.getAccount(passportUid));
    } catch (PassportAccountNotFoundException e) {
      if (DebugFlags.DEBUGGABLE) {
        AppLog.error(TAG, e.getMessage(), e);
      }
      return null;
    } catch (PassportRuntimeUnknownException | RuntimeException e) {
      throw new SystemException(e);
    }
  }

  @Override
  public Single<List<Account3>> getAccounts() {
    return Single.fromCallable(this::getAccountInfos);
  }

  @Override
  public Account2[] getAllAccounts() throws SystemException {
    List<Account3> accountInfos = getAccountInfos();
    return accountInfos.toArray(new Account2[accountInfos.size()]);
  }

  @Override
  public void logout(long uid) {
    try {
      // A PassportException is only logged as a warning, so to callers a failed logout looks the
      // same as a successful one.
      api.logout(toPassportUid(uid));
    } catch (PassportException e) {
      AppLog.warning(TAG, e);
    }
  }

  private String buildAuthorizationUrl(String url, Account3 account) throws Exception {
    // A url with no zone that DomainZoneResolver can read ends here with IllegalArgumentException,
    // delivered as the Single's error; otherwise the zone is passed to the API along with the url.
    String tld = DomainZoneResolver.getZone(url);
    if (tld == null) {
      throw new IllegalArgumentException("tld can not be parsed form url");
    }
    PassportUid passportUid = account.getPassportUid();
    return api.getAuthorizationUrl(passportUid, url, tld, null);
  }

  private Object storeDiskPinCode(Account3 account, String pinCode) throws Exception {
    // Writes only when NullSafe.notEqual reports that the stored code differs from pinCode, so
    // repeating the same code makes no API call; null is returned only to satisfy
    // Completable.fromCallable.
    if (NullSafe.notEqual(account.getDiskPinCode(), pinCode)) {
      PassportUid passportUid = account.getPassportUid();
      api.stashValue(passportUid, "disk_pin_code", pinCode);
    }
    return null;
  }

  private List<PassportAccount> fetchAccounts() throws SystemException {
    try {
      // Runtime failures become SystemException, so getAllAccounts, getAccounts and logoutAll all
      // see the same checked error.
      return api.getAccounts(filter);
    } catch (PassportRuntimeUnknownException | RuntimeException e) {
      throw new SystemException(e);
    }
  }

  private Account3 autoLogin() throws Exception {
    try {
      PassportAutoLoginProperties properties = autoLoginBuilder.build();
      return new Account3(api.tryAutoLogin(properties));
    } catch (PassportException e) {
      AppLog.warning(TAG, e);
    }
    return null;
  }

  private List<Account3> getAccountInfos() throws SystemException {
    List<PassportAccount> accounts = fetchAccounts();
    // Each PassportAccount is wrapped in an Account3 in the API's order; an empty result gives an
    // empty list.
    List<Account3> uidAccounts = new ArrayList<>(accounts.size());
    for (PassportAccount account : accounts) {
      uidAccounts.add(new Account3(account));
    }
    return uidAccounts;
  }

  private PassportUid toPassportUid(long uid) {
    // Every uid sent to the API is paired with the one injected environment; the long alone
    // carries no environment.
    return PassportUid.Factory.from(environment, uid);
  }

  private Object setCurrentPassportAccount(long uid) throws Exception {
    PassportUid passportUid = toPassportUid(uid);
    api.setCurrentAccount(passportUid);
    return null;
  }

  private Object removeAllAccounts() throws Exception {
    for (PassportAccount account : fetchAccounts()) {
      // Removal stops at the first account whose removal throws, leaving the remaining accounts in
      // place, and the error reaches the Completable's subscriber.
      api.removeAccount(account.getUid());
    }
    return null;
  }
}
