/*
 * LinearLayout that behaves like the platform one, except that its own pressed state is not passed
 * on to its children.
 */
package ru.yandex.searchlib.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NonTouchableLinearLayout extends LinearLayout {
    public NonTouchableLinearLayout(Context context) {
        super(context);
    }

    public NonTouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonTouchableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NonTouchableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left empty so pressing the layout does not switch its children to their pressed look; a
     * child's pressed state from its own touches is unaffected.
     */
    @Override
    protected void dispatchSetPressed(final boolean pressed) {
        // Do nothing.
    }
}
