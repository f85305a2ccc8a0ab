/*
 * Tabs state base that filters dragging by touch slop before passing events on to TabsState. lastY
 * is taken from the layout's previous event on entry, and onDragStart records the start Y; drag
 * moves are swallowed until the finger has travelled more than touchSlop from there. Turning tabs
 * off through onSnap(false) switches to FixedTabsState.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

public abstract class DragTabsState extends TabsState {

    private float lastY;
    private float touchStartY;
    private boolean dragging;

    public DragTabsState(final TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    @Override
    public void onSnap(boolean enabled) {
        if (!enabled) {
            switchTo(new FixedTabsState(layout, canFixTabs()));
        }
    }

    @Override
    protected boolean onTouchDown(MotionEvent e) {
        // While moved is false, a down within touchSlop of the Y recorded at entry is taken as a
        // tap: the gesture is cancelled and the event consumed.
        if (!moved && Math.abs(lastY - e.getY()) < touchSlop) {
            layout.cancelGesture();
            return true;
        }

        return super.onTouchDown(e);
    }

    @Override
    protected boolean onDragStart(MotionEvent e) {
        touchStartY = e.getY();
        dragging = true;
        return super.onDragStart(e);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        MotionEvent prevEvent = layout.getPreviousEvent();

        if (prevEvent != null) {
            lastY = prevEvent.getY();
        }
    }

    @Override
    protected boolean onDragMove(final MotionEvent event) {
        // Once the slop is exceeded the flag is cleared, so later moves go straight to TabsState
        // without measuring again.
        if (dragging) {
            final float offset = Math.abs(touchStartY - event.getY());
            if (offset > touchSlop) {
                dragging = false;
            } else {
                return false;
            }
        }

        return super.onDragMove(event);
    }

}
