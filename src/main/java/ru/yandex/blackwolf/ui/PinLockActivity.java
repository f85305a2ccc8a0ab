/*
 * Base activity that puts a pin lock in front of its screen. In onCreate it builds a pin delegate
 * from the injected factory, enables it and routes the delegate's resume callback to
 * onPinUnlocked; saved state is passed to the same delegate.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.pin.PinProtectedDelegate;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;

public abstract class PinLockActivity extends NavigatingActivity {

    @Inject
    PinProtectedDelegateFactory pinLock;

    private PinProtectedDelegate pinController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate is built only when isCreated() is true and the screen is pin-protected;
        // otherwise pinController stays null and onSaveInstanceState skips it.
        if (isCreated() && isPinProtected()) {
            pinController = pinLock.create(this, savedInstanceState);
            pinController.setPinEnabled(true);
            pinController.setOnResumeListener(this::onPinUnlocked);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pinController != null) {
            pinController.onCreate(outState);
        }
    }

    /**
     * Whether this screen asks for the pin; screens are pin-protected unless a subclass says no.
     */
    protected boolean isPinProtected() {
        return true;
    }

    protected void onPinUnlocked() {
    }
}
