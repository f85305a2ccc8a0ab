/*
 * Contract for deciding when the pin screen is needed, driven by a resettable timer.
 */
package ru.yandex.blackwolf.pin;

import rx.Observable;

public interface PinLockController {

  void onPinEntered();

  void resetTimer();

  void expireTimer();

  Observable<Boolean> isPinRequired();
}
