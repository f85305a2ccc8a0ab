/*
 * Keeps the pin lock state in step across all signed-in accounts. The pin itself is stored per
 * account through AccountManager2, while diskPrefs holds the enabled flag and the entered-once
 * flag and pinPrefs holds a may-be-corrupted flag. Pin writes fan out to every account and update
 * the enabled flag only after all account writes succeed, while pin checks look only at the active
 * account. doAskPinSync reconciles the enabled flag with the active account's stored pin under the
 * read lock, and updateAllPins holds the write lock while pinCodes copies one valid pin
 * everywhere. observePinEnabled turns the enabled flag into a stream.
 */
package ru.yandex.blackwolf.pin;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.account.Account2;
import ru.yandex.account.Account3;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.LoggingSubscriber;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscriber;

@Singleton
public class PinCodeHelper {

  /**
   * To protect against multiple updates.
   */
  private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

  private final AccountManager2 accountManager;
  /**
   * Holds the "disk.pincode" enabled flag and "pin_was_entered_at_least_once".
   */
  private final SharedPreferences diskPrefs;

  private final CredentialsManager credentials;
  private final StrictModeController pinStore;
  /**
   * Holds only "extra_passport_pin_may_be_corrupted".
   */
  private final SharedPreferences pinPrefs;

  @Inject
  PinCodeHelper(
          AccountManager2 accountManager,
          SharedPreferences diskPrefs,
          CredentialsManager credentials,
          StrictModeController pinStore,
          SharedPreferences pinPrefs) {
    this.accountManager = accountManager;
    this.diskPrefs = diskPrefs;
    this.credentials = credentials;
    this.pinStore = pinStore;
    this.pinPrefs = pinPrefs;
  }

  /**
   * Moves the account whose uid equals currentId ahead of the others and treats every other pair
   * as equal. Because Collections.sort is stable, the rest keep their order: [A, B(current), C]
   * becomes [B, A, C].
   */
  private static int compareCurrentFirst(long currentId, Account3 o1, Account3 o2) {
    if (o1.getUid() == currentId) {
      return -1;
    }
    if (o2.getUid() == currentId) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Returns the input unchanged when there is no active account; otherwise it sorts a copy, so the
   * caller's list is never reordered.
   */
  private List<Account3> sortWithCurrentFirst(List<Account3> accounts) {
    Account2 account = credentials.getActiveAccountInfo();
    if (account == null) {
      return accounts;
    }

    List<Account3> list = new ArrayList<>(accounts);
    long currentId = account.getUid();
    Collections.sort(list, (o1, o2) -> PinCodeHelper.compareCurrentFirst(currentId, o1, o2));
    return list;
  }

  /**
   * Status 2 wins only when the corrupted flag is set and nothing is stored; otherwise the result
   * is a plain match test with status 0. Example: pin "1234" against stored "1234" matches, and
   * stored null with the flag clear gives not matched, status 0.
   */
  private PinCheckResult checkPin(String pin, String stored) {
    if (isPinMayBeCorrupted() && stored == null) {
      return PinCheckResult.ofStatus(2);
    }
    return PinCheckResult.ofMatched(stored != null && stored.equals(pin));
  }

  /**
   * A null account short-circuits to status 1 without touching the account manager.
   */
  private Single<PinCheckResult> checkAccountPin(Account3 account, String pin) {
    if (account != null) {
      return Single.just(account)
          .flatMap(accountManager::getDiskPinCode)
          .map(stored -> checkPinLocal(pin, stored));
    }
    return Single.just(PinCheckResult.ofStatus(1));
  }

  private Completable setPinForAccount(String pin, Account3 account) {
    return accountManager.setDiskPinCode(account, pin);
  }

  private void savePinEnabled(boolean enabled) {
    if (DebugFlags.DEBUG) {
      AppLog.verbose("PinCodeHelper", "savePinCodeEnabled(), enabled = " + enabled);
    }

    // apply updates the in-memory value at once and writes to disk in the background, so
    // isPinEnabled sees the new value immediately.
    diskPrefs.edit().putBoolean("disk.pincode", enabled).apply();
  }

  /**
   * A null pin means the pin was removed, so null gives false and any non-null string gives true.
   */
  private void updatePinEnabled(String pin) {
    boolean enabled = pin != null;
    savePinEnabled(enabled);
  }

  private static void unlockWrite(Lock writeLock) {
    if (DebugFlags.DEBUG) {
      AppLog.verbose("PinCodeHelper", "updateAllPinsFromRandomAccount(), write unlock");
    }
    writeLock.unlock();
  }

  /**
   * Returns whether the pin must be asked. It runs under the read lock and blocks on the account
   * manager, so it waits while updateAllPins holds the write lock. With no active account it
   * returns false and writes nothing.
   */
  private boolean doAskPinSync() {
    Lock readLock = rwLock.readLock();
    if (DebugFlags.DEBUG) {
      AppLog.verbose("PinCodeHelper", "doAskPinSync(), read lock");
    }

    readLock.lock();
    try {
      Account3 activeAccountInfo = (Account3) credentials.getActiveAccountInfo();
      if (activeAccountInfo == null) {
        return false;
      }
      Boolean pinValid = accountManager.getDiskPinCode(activeAccountInfo)
              .map(PinCodeHelper::isPinValid)
              .toBlocking()
              .value();

      boolean unavailableFromPreviousReleases = isPinMayBeCorrupted();
      // This early return leaves both flags as they are, so the same check repeats on every call
      // until a valid pin can be read.
      if (unavailableFromPreviousReleases && isPinEnabled() && !pinValid) {
        // pin was enabled before, but the account manager returns no valid pin
        if (DebugFlags.DEBUG) {
          AppLog.verbose("PinCodeHelper", "Pin code was set in pre-3.60 app, but AM returns null");
        }
        return true;
      }
      if (unavailableFromPreviousReleases) {
        // the possibly-corrupted mark is no longer needed
        setPinCorrupted(false);
      }
      // Past the early return, the stored pin alone decides the flag: a valid pin enables the
      // prompt, and a missing or invalid one disables it.
      savePinEnabled(pinValid);
      return pinValid;
    } finally {
      if (DebugFlags.DEBUG) {
        AppLog.verbose("PinCodeHelper", "doAskPinSync(), read unlock");
      }
      // The unlock sits in finally so that an exception from the blocking read cannot leave the
      // read lock held and block the writer.
      readLock.unlock();
    }
  }

  /**
   * Logs out every account and clears the corrupted flag only when that succeeds; on error the
   * flag stays and the error goes to Throwables.rethrowIfFatal.
   */
  void scheduleCorruptedReset() {
    accountManager.logoutAll().subscribe(this::resetCorruptedFlag, Throwables::rethrowIfFatal);
  }

  /**
   * Only the active account is checked. RxJava 1 allows nulls, so a null active account passes the
   * cast and reaches checkAccountPin, which returns status 1.
   */
  public Single<PinCheckResult> verifyPinForAccounts(String pin) {
    return Single.fromCallable(this.credentials::getActiveAccountInfo)
        .cast(Account3.class)
        .flatMap(account -> checkAccountPinFor(pin, account));
  }

  @SuppressLint("RxLeakedSubscription")
  public void updateAllPins() {
    // The write lock keeps doAskPinSync readers out until the copy finishes.
    Lock writeLock = rwLock.writeLock();
    if (DebugFlags.DEBUG) {
      AppLog.verbose("PinCodeHelper", "updateAllPinsFromRandomAccount(), write lock");
    }
    writeLock.lock();
    // The lock is released in doAfterTerminate on the main thread, after either completion or
    // error.
    pinCodes()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .doAfterTerminate(() -> PinCodeHelper.unlockWrite(writeLock))
        .subscribe(LoggingSubscriber.create("PinCodeHelper", "updateAllPinsFromRandomAccount"));
  }

  /**
   * The enabled flag is set before the account writes start, so isPinEnabled is true at once;
   * setPinForAllAccounts sets it again after every write succeeds.
   */
  void enablePin(PinCode pinCode) {
    savePinEnabled(true);

    setPinForAllAccounts(pinCode.getPin()).subscribe(LoggingSubscriber.create("PinCodeHelper", "addPin"));
  }

  /**
   * Writes a null pin to every account; after they all succeed, updatePinEnabled turns the enabled
   * flag off.
   */
  public void removePin() {
    setPinForAllAccounts(null).subscribe(LoggingSubscriber.create("PinCodeHelper", "removePin"));
  }

  /**
   * Clears only the flag and leaves the stored per-account pins as they are.
   */
  public void disablePin() {
    savePinEnabled(false);
  }

  public boolean isPinEnabled() {
    return diskPrefs.getBoolean("disk.pincode", false);
  }

  /**
   * Сообщает подписчку о включении/выключении пина для текущей учетки.
   */
  Observable<Boolean> observePinEnabled() {
    SharedPreferences diskPrefs = this.diskPrefs;
    Observable<Boolean> source = Observable.create(
        new Observable.OnSubscribe<Boolean>() {
          @Override
          public void call(Subscriber<? super Boolean> t) {
            subscribe(t);
          }

          private void deliver(SharedPreferences prefs, Subscriber<? super Boolean> subscriber) {
            // Emits nothing while the key has never been written, so on a fresh install only the
            // initial value from the concat arrives.
            if (prefs.contains("disk.pincode")) {
              boolean askPin = PinCodeHelper.this.isPinEnabled();
              if (DebugFlags.DEBUG) {
                AppLog.verbose("PinCodeHelper", "deliver(), askPin = " + askPin);
              }
              subscriber.onNext(askPin);
            }
          }

          private void onPreferenceChanged(Subscriber subscriber, SharedPreferences preferences, String key) {
            // Changes to other keys in the same preferences file are ignored.
            if ("disk.pincode".equals(key)) {
              deliver(preferences, subscriber);
            }
          }

          public void subscribe(Subscriber<? super Boolean> subscriber) {
            SharedPreferences.OnSharedPreferenceChangeListener listener =
                (prefs, key) -> onPreferenceChanged(subscriber, prefs, key);
            // The listener is registered before the first deliver so that a change between the two
            // is not missed; the added subscription removes it on unsubscribe.
            diskPrefs.registerOnSharedPreferenceChangeListener(listener);
            subscriber.add(rx.subscriptions.Subscriptions.create(() -> unregisterListener(listener)));
            deliver(diskPrefs, subscriber);
          }

          private void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            diskPrefs.unregisterOnSharedPreferenceChangeListener(listener);
          }
        }
    )
        .doOnSubscribe(() -> {
          // Because subscribeOn comes after this, doAskPinSync runs on the io thread before the
          // listener is registered, keeping its blocking read off the main thread.
          doAskPinSync();
        })
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

    // The current flag is emitted first on the main thread, and the source is subscribed only
    // after that completes. Subscribers therefore get the value at once, then the value left by
    // doAskPinSync, then each later change, so the same value can arrive twice.
    return Observable.just(isPinEnabled()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).concatWith(source);
  }

  /**
   * Defaults to false when the key is absent.
   */
  public boolean isPinMayBeCorrupted() {
    return pinPrefs.getBoolean("extra_passport_pin_may_be_corrupted", false);
  }

  private void resetCorruptedFlag() {
    setPinCorrupted(false);
  }

  /**
   * While the pin is disabled the flag can only be cleared, not set.
   */
  public void setPinCorrupted(boolean corrupted) {
    // isPinEnabled is read at call time, so a request to set the flag made before the pin is
    // enabled is dropped rather than deferred.
    if (isPinEnabled() || !corrupted) {
      pinPrefs.edit().putBoolean("extra_passport_pin_may_be_corrupted", corrupted).apply();
    }
  }

  private PinCheckResult checkPinLocal(String pin, String local) {
    return checkPin(pin, local);
  }

  private Completable setPin(PinCode pinCode) {
    return setPinForAllAccounts(pinCode.getPin());
  }

  /**
   * doAskPinSync uses this to turn the stored string into a yes or no answer.
   */
  private static Boolean isPinValid(String value) {
    return new PinCode(value).hasValidPin();
  }

  public boolean askPinBlocking() {
    // Runs doAskPinSync through pinStore.callMuted and blocks the calling thread; checkNotNull
    // rejects a null result from that call.
    return Preconditions2.checkNotNull(
            pinStore.callMuted(this::doAskPinSync));
  }

  /**
   * Re-saves the first valid stored pin through setPin, which writes it to all accounts and sets
   * the enabled flag.
   */
  public Observable<PinCode> pinCodes() {
    // Accounts are read on the io scheduler, and take(1) stops at the first valid pin in
    // account-manager order. If no account holds one, setPin is never called and nothing is
    // written.
    return accountManager.getAccounts()
        .toObservable()
        .flatMap(Observable::from)
        .map(Account3::getDiskPinCode)
        .map(PinCode::new)
        .filter(PinCode::hasValidPin)
        .take(1)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .flatMapCompletable(this::setPin);
  }

  /**
   * Once markPinEntered sets this, nothing in this class sets it back to false.
   */
  boolean wasPinEnteredOnce() {
    return diskPrefs.getBoolean("pin_was_entered_at_least_once", false);
  }

  void markPinEntered() {
    diskPrefs.edit().putBoolean("pin_was_entered_at_least_once", true).apply();
  }

  private Single<PinCheckResult> checkAccountPinFor(String pin, Account3 it) {
    return checkAccountPin(it, pin);
  }

  private Completable setPinForAllAccounts(String pin) {
    // Writes start with the current account, but flatMapCompletable runs them concurrently, so the
    // order in which they finish is not fixed. The enabled flag changes only after every write
    // completes; a failing write skips that step and the whole Completable errors.
    return accountManager.getAccounts().toObservable()
        .map(this::sortWithCurrentFirst)
        .flatMap(Observable::from)
        .flatMapCompletable(account -> setPinForAccount(pin, account))
        .toCompletable()
        .andThen(Completable.fromAction(() -> updatePinEnabled(pin)))
        .subscribeOn(rx.schedulers.Schedulers.io());
  }

  public Single<Boolean> needsPinCheck() {
    // The empty pin is only there to read the status, and the match result is ignored. Status 2
    // (corrupted flag set, nothing stored) gives true, and a missing active account (status 1)
    // gives false.
    return verifyPinForAccounts("")
        .map(PinCodeHelper::isCheckNeeded);
  }

  private static Boolean isCheckNeeded(PinCheckResult result) {
    return result.status == 2;
  }

  /**
   * Result of a pin check: ofStatus always reports not matched, and ofMatched always uses status
   * 0.
   */
  static class PinCheckResult {
    private final boolean matched;
    // 1: no active account, 2: no stored pin while it may be corrupted, 0 otherwise
    private final int status;

    private PinCheckResult(boolean matched, int status) {
      this.matched = matched;
      this.status = status;
    }

    static PinCheckResult ofStatus(int status) {
      return new PinCheckResult(false, status);
    }

    static PinCheckResult ofMatched(boolean matched) {
      return new PinCheckResult(matched, 0);
    }

    boolean isMatched() {
      return matched;
    }

    int getStatus() {
      return status;
    }
  }
}
