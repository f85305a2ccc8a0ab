/*
 * Passes every touch event on the view to the fragment's gesture detector and returns true,
 * consuming the event so the view's own handling does not run.
 */
package com.yandex.pass.auth.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwardListener implements View.OnTouchListener {
    public final DismissibleFragment fragment;

    public TouchForwardListener(DismissibleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DismissibleFragment.getGestureDetector(this.fragment).onTouchEvent(event);
        return true;
    }
}
