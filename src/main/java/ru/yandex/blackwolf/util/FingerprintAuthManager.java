/*
 * Tracks fingerprint error state for subscribers and starts platform fingerprint authentication.
 * Callers feed error codes into onStateChanged, which publishes them through a BehaviorSubject and
 * later publishes FINGERPRINT_ERROR_NONE again. After a lockout, that happens when the system's
 * lockout-reset broadcast arrives. After any other code, it happens after a delay that doubles
 * each time. reset cancels the pending clear, unregisters the receiver and restarts the delay at
 * zero. Delayed clears run on a main-looper Handler.
 */
package ru.yandex.blackwolf.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.DiskApplication;
import rx.subjects.BehaviorSubject;

@Singleton
public class FingerprintAuthManager {

  private static final String FINGERPRINT_RESET_ACTION = "com.android.server.fingerprint.ACTION_LOCKOUT_RESET";
  private static final int FINGERPRINT_ERROR_NONE = 0;

  /**
   * Unwraps the androidx signal into the platform CancellationSignal that FingerprintManager
   * takes; null in gives null out.
   */
  public static CancellationSignal signalOf(androidx.core.os.CancellationSignal cancellationSignal) {
    if (cancellationSignal != null) {
      return (CancellationSignal) cancellationSignal.getCancellationSignalObject();
    }
    return null;
  }

  private final Context context;
  /**
   * Delay before the next automatic clear, growing 0, 1, 2, 4… seconds.
   */
  private long delaySeconds;
  private final Handler handler;
  private Runnable pendingReset;
  private BehaviorSubject<Integer> stateSubject;
  /**
   * Keeps lockoutReceiver from being registered twice or unregistered while not registered.
   */
  private boolean receiverRegistered;

  private final BroadcastReceiver lockoutReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      //noinspection ConstantConditions
      DiskApplication.tryMarkFirstComponentUse(this);

      if (intent != null && FINGERPRINT_RESET_ACTION.equals(intent.getAction())) {
        stateSubject.onNext(FINGERPRINT_ERROR_NONE);
      }
    }
  };

  @Inject
  public FingerprintAuthManager(Context context) {
    this.delaySeconds = 0L;
    this.receiverRegistered = false;
    this.context = context;
    this.handler = new Handler(Looper.getMainLooper());
    this.stateSubject = BehaviorSubject.create(FINGERPRINT_ERROR_NONE);
  }

  private void emitReset() {
    stateSubject.onNext(FINGERPRINT_ERROR_NONE);
  }

  public void reset() {
    if (pendingReset != null) {
      handler.removeCallbacks(pendingReset);
    }
    if (receiverRegistered) {
      context.unregisterReceiver(lockoutReceiver);
      receiverRegistered = false;
    }
    stateSubject.onNext(FINGERPRINT_ERROR_NONE);
    delaySeconds = 0L;
  }

  public void onStateChanged(int state) {
    stateSubject.onNext(state);
    // Only the reset broadcast clears a lockout, so this branch neither schedules a clear nor
    // changes delaySeconds.
    if (state == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
      if (!receiverRegistered) {
        context.registerReceiver(lockoutReceiver, new IntentFilter(FINGERPRINT_RESET_ACTION), null, null);
        receiverRegistered = true;
      }
    } else {
      if (pendingReset != null) {
        handler.removeCallbacks(pendingReset);
      }
      // Example: three non-lockout errors in a row clear after 0, 1 and 2 seconds, and each new
      // error replaces the clear still pending.
      pendingReset = this::emitReset;
      handler.postDelayed(pendingReset, TimeUnit.SECONDS.toMillis(delaySeconds));
      delaySeconds = (delaySeconds == 0) ? 1 : 2 * delaySeconds;
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void authenticate(
      androidx.core.os.CancellationSignal cancellationSignal,
      int flags,
      FingerprintManager.AuthenticationCallback authenticationCallback,
      Handler handler) {
    // Without USE_FINGERPRINT or a fingerprint service the call does nothing and the callback
    // never fires. No CryptoObject is passed.
    if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
      FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context
          .FINGERPRINT_SERVICE);
      if (fingerprintManager != null) {
        fingerprintManager.authenticate(null, signalOf(cancellationSignal), flags,
            authenticationCallback, handler);
      }
    }
  }

  /**
   * New subscribers get the latest state at once, since a BehaviorSubject replays its last value.
   */
  public rx.Observable<Integer> observeState() {
    return stateSubject;
  }
}
