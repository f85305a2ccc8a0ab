package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import androidx.fragment.app.e_2;

/**
 * Builds one delegate per activity instance and saved state.
 */
public interface PinProtectedDelegateFactory {
  PinProtectedDelegate create(e_2 activity, Bundle savedInstanceState);
}
