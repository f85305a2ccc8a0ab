/*
 * Gesture listener that passes a single tap to the fragment's tap callback and a large enough
 * upward scroll to its swipe callback.
 */
package com.yandex.pass.auth.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yandex.pass.account.Logger2;

public final class ScrollDismissGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    public final DismissibleFragment fragment;

    public ScrollDismissGestureListener(DismissibleFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.onTap();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger2.log("onScroll: " + distanceY);
        // distanceY is the previous Y minus the current Y, so values above 30 mean upward
        // movement. For example, a move from y=200 to y=160 gives 40 and triggers the swipe.
        if (distanceY > 30) {
            fragment.onSwipe();
            // Removing the content view's touch listener means later touches on that view are no
            // longer handled by it.
            fragment.getContentView().setOnTouchListener(null);
            return true;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
