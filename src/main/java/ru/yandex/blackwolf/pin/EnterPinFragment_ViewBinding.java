/*
 * Binds EnterPinFragment's three views from the inflated layout and routes clear-PIN clicks to
 * onClearPin; unbind undoes this and may only run once.
 */
package ru.yandex.blackwolf.pin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.pin.ui.Keyboard;
import ru.yandex.blackwolf.pin.ui.PinView;

public final class EnterPinFragment_ViewBinding implements Unbinder {
  private EnterPinFragment target;

  private View clearPinViewRef;

  public EnterPinFragment_ViewBinding(final EnterPinFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.clear_pin);
    target.clearPinView = view;
    clearPinViewRef = view;
    // The debouncing listener keeps a double tap from calling onClearPin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPin();
      }
    });
    // These casts fail with ClassCastException if the layout uses different view types for these
    // ids.
    target.pinView = (PinView) source.findViewById(R.id.pin_view);
    target.keyboard = (Keyboard) source.findViewById(R.id.keyboard_grid);
  }

  @Override
  public void unbind() {
    EnterPinFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearPinView = null;
    target.pinView = null;
    target.keyboard = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    clearPinViewRef.setOnClickListener(null);
    clearPinViewRef = null;
  }
}
