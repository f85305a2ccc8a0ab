/*
 * Binds AddOrChangePinFragment's three @BindView fields by finding their ids in the inflated view,
 * and ButterKnife.bind in onCreateView creates this binding. unbind nulls those fields and drops
 * the target. Calling unbind a second time throws IllegalStateException.
 */
package ru.yandex.blackwolf.pin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.pin.ui.Keyboard;
import ru.yandex.blackwolf.pin.ui.PinView;

public final class AddOrChangePinFragment_ViewBinding implements Unbinder {
    private AddOrChangePinFragment target;

    public AddOrChangePinFragment_ViewBinding(final AddOrChangePinFragment target, final View source) {
        this.target = target;
        target.pinTitleView = (TextView) source.findViewById(R.id.pin_title);
        target.pinView = (PinView) source.findViewById(R.id.pin_view);
        target.keyboard = (Keyboard) source.findViewById(R.id.keyboard_grid);
    }

    @Override
    public void unbind() {
        final AddOrChangePinFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what makes a repeat unbind fail the null check.
        this.target = null;
        target.pinTitleView = null;
        target.pinView = null;
        target.keyboard = null;
    }
}
