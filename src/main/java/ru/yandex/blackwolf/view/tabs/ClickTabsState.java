/*
 * Drag state that drops the current gesture as soon as it is entered or touched. firstTouch stays
 * true until a touch-down reaches this state; if the state is left before that, onExit starts a
 * fresh gesture with a synthetic down event and cancels pending input on the target view.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

abstract public class ClickTabsState extends DragTabsState {

    private boolean firstTouch = true;

    public ClickTabsState(final TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    @Override
    protected boolean onTouchDown(MotionEvent e) {
        firstTouch = false;
        layout.cancelGesture();
        return false;
    }

    @Override
    protected void onEnter() {
        layout.cancelGesture();
    }

    @Override
    protected void onExit() {
        if (firstTouch) {
            layout.beginGesture();
            layout.cancelTargetTouches();
        }
    }

}
