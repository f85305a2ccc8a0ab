/*
 * Supplies the pin preferences file and binds PinLockController to its implementation.
 */
package ru.yandex.blackwolf.pin;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Singleton;

public class PinModule {

  public SharedPreferences providePinPreferences(Context context) {
    // Mode 0 is Context.MODE_PRIVATE.
    return context.getSharedPreferences("passport_pin", 0);
  }

  @Singleton
  public PinLockController providePinLockController(PinLockControllerImpl electionController) {
    return electionController;
  }
}
