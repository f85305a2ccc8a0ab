/*
 * Activity-side pin protection, created from saved state, with a resume listener and an on/off
 * switch.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

public interface PinProtectedDelegate {

  void onCreate(Bundle savedInstanceState);

  void setOnResumeListener(OnResumeProtectedListener listener);

  void setPinEnabled(boolean enabled);

  interface OnResumeProtectedListener {
      void onResumeProtected();
  }
}
