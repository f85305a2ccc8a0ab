/*
 * Decides whether the pin screen must show from the login state, the enabled flag, whether a pin
 * was ever entered, and the time since the last entry, measured with SystemClock.elapsedRealtime.
 */
package ru.yandex.blackwolf.pin;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;

import rx.Observable;

@Singleton
public final class PinLockControllerImpl implements PinLockController {
  private final PinCodeHelper pinCodeHelper;
  private final CredentialsManager credentials;
  /**
   * Timeout in milliseconds.
   */
  private final long timeout;
  /**
   * elapsedRealtime of the last entry; the value -timeout marks the timer expired.
   */
  private long lastTimestamp;

  @Inject
  public PinLockControllerImpl(DeveloperSettings timeoutConfig, CredentialsManager credentials,
      PinCodeHelper pinCodeHelper) {
    this.pinCodeHelper = pinCodeHelper;
    this.credentials = credentials;
    int timeout = timeoutConfig.getPinTimeout();
    // A value of -1 from the settings means the 30-second default, so either -1 or 30 becomes
    // 30000 ms.
    this.timeout = TimeUnit.SECONDS.toMillis(timeout == -1 ? 30 : timeout);
    // Starts expired: elapsedRealtime minus -timeout exceeds timeout whenever elapsedRealtime is
    // above zero.
    expireTimer();
  }

  @Override
  public void onPinEntered() {
    pinCodeHelper.markPinEntered();
    resetTimer();
  }

  @Override
  public void expireTimer() {
    lastTimestamp = -timeout;
  }

  @Override
  public Observable<Boolean> isPinRequired() {
    // The checks run in order. Logged out gives false, a disabled pin gives the live flag stream,
    // a pin never entered gives true, an entry within the timeout gives false, and otherwise the
    // live flag stream decides.
    if (!credentials.isLoggedIn()) {
      return Observable.just(false);
    }
    if (!pinCodeHelper.isPinEnabled()) {
      return pinCodeHelper.observePinEnabled();
    }
    if (!pinCodeHelper.wasPinEnteredOnce()) {
      return Observable.just(true);
    }
    if (!isTimedOut()) {
      return Observable.just(false);
    }
    return pinCodeHelper.observePinEnabled();
  }

  @Override
  public void resetTimer() {
    lastTimestamp = SystemClock.elapsedRealtime();
  }

  public boolean isTimedOut() {
    // The comparison is strict, so exactly timeout ms after an entry still counts as fresh.
    return SystemClock.elapsedRealtime() - lastTimestamp > timeout;
  }
}
