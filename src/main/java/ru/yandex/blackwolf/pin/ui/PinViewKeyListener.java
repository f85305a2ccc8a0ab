/*
 * Adapts Keyboard taps to PinView by moving its current length one step.
 */
package ru.yandex.blackwolf.pin.ui;

import android.view.View;

public class PinViewKeyListener implements Keyboard.KeyListener {
    private PinView pinView;

    public PinViewKeyListener(PinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onBackspace(View v) {
        this.pinView.updatePin(this.pinView.getCurrentPinLength() - 1, "");
    }

    @Override
    public void onDigit(View v, int i) {
        // At full length the requested length equals mPinLength, so updatePin ignores the extra
        // digit; backspace from -1 requests -2 and is ignored too.
        this.pinView.updatePin(this.pinView.getCurrentPinLength() + 1, String.valueOf(i));
    }
}
