/*
 * Creates a pin protection delegate bound to one activity and its saved state.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public interface PinProtectedDelegateFactory {
  PinProtectedDelegate create(FragmentActivity activity, Bundle savedInstanceState);
}
