/*
 * Watches the activity's lifecycle and, on each resume, asks the PinLockController once whether a
 * PIN is needed, then either starts EnterPinActivity or reports the screen unlocked to the resume
 * listener. The constructor registers the delegate as a lifecycle observer, so resume and pause
 * reach it without calls from the activity. The pinRequested flag goes into the outgoing bundle
 * through onCreate and is read back in the constructor, so it survives recreation.
 */
package ru.yandex.blackwolf.pin;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Throwables;
import rx.Subscription;

/**
 * Puts the PIN screen over a protected activity when it resumes and the lock says a PIN is
 * required. While the PIN is asked for, pausing does not restart the lock timer, so coming back
 * without the PIN asks again.
 */
public class PinProtectedActivityDelegate implements PinProtectedDelegate, LifecycleObserver {
    private static final String KEY_PIN_REQUESTED = "pin_delegate_pin_requested";

    private final FragmentActivity activity;
    private final PinLockController lockController;
    private OnResumeProtectedListener listener;
    private boolean pinEnabled;
    /**
     * Set from each check's answer, so it stays true from a required PIN until a later resume
     * finds that none is needed.
     */
    private boolean pinRequested;
    /**
     * The check started in onResume. It is cancelled on pause, so an answer that arrives after the
     * activity has left neither opens the PIN screen nor calls the listener.
     */
    private Subscription subscription;

    public PinProtectedActivityDelegate(FragmentActivity activity, Bundle savedInstanceState,
                                        PinLockController lockController, RequestListener commandStarter) {
        this.activity = activity;
        this.lockController = lockController;
        this.pinRequested = savedInstanceState != null && savedInstanceState.getBoolean(KEY_PIN_REQUESTED);
        activity.getLifecycle().addObserver(this);
    }

    /** Called with the outgoing state bundle. */
    @Override
    public void onCreate(Bundle outState) {
        outState.putBoolean(KEY_PIN_REQUESTED, pinRequested);
    }

    @Override
    public void setOnResumeListener(OnResumeProtectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPinEnabled(boolean enabled) {
        this.pinEnabled = enabled;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (!pinEnabled) {
            onUnlocked();
            return;
        }
        // first() takes a single answer, so later changes in the lock state do nothing during this
        // resume.
        subscription = lockController.isPinRequired()
                .first()
                .subscribe(this::onPinChecked, Throwables::unwrap);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (pinEnabled && !pinRequested) {
            lockController.resetTimer();
        }
    }

    private void onPinChecked(Boolean required) {
        // Stored before the PIN screen starts. Starting it pauses this activity, and onPause must
        // already see true so that it leaves the timer alone.
        pinRequested = required;
        if (required) {
            activity.startActivity(new Intent(activity, EnterPinActivity.class));
        } else {
            onUnlocked();
        }
    }

    private void onUnlocked() {
        if (listener != null) {
            listener.onResumeProtected();
        }
    }
}
