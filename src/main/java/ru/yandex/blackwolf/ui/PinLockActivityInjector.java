/*
 * Static helper that sets PinLockActivity's injected pin delegate factory field directly.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;

public final class PinLockActivityInjector {

    public static void injectPinLock(PinLockActivity target, PinProtectedDelegateFactory pinLock) {
        target.pinLock = pinLock;
    }

}
