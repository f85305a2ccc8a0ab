/*
 * Frame layout whose checked state lives in a lazily created CheckableHelper. The helper also
 * fills in the drawable state, so backgrounds can react to being checked. Each Checkable call is
 * passed on to the helper.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements CheckabilityHost {

    private CheckableHelper checkability;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CheckableHelper getCheckabilityFeature() {
        if (checkability == null) {
            checkability = new CheckableHelper(this);
        }
        return checkability;
    }

    @Override
    public boolean isChecked() {
        return getCheckabilityFeature().isCheckedState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved in the state array for the helper to add its state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        return getCheckabilityFeature().onCreateDrawableState(drawableState);
    }

    @Override
    public void setChecked(boolean checked) {
        getCheckabilityFeature().setCheckedState(checked);
    }

    @Override
    public void toggle() {
        getCheckabilityFeature().toggleState();
    }
}
