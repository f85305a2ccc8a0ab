package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * One state of TabsCoordinatorLayout. It turns the touch stream into touch-down, drag and
 * up/down movement callbacks ("fling" speed is the distance moved since the last event) and
 * decides where the tabs go. The ids are what SavedState stores.
 */
public abstract class TabsState {

    protected final TabsCoordinatorLayout layout;
    protected final int touchSlop;
    protected boolean moved;
    private float lastMoveY;

    public TabsState(final TabsCoordinatorLayout layout) {
        this.layout = layout;
        this.touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
    }

    public abstract int getStateId();

    protected void onEnter() {
    }

    protected void onExit() {
    }

    public void onSnap(boolean enabled) {
    }

    public void onFixedChanged(boolean fixed) {
    }

    protected void switchTo(final TabsState state) {
        layout.changeState(state);
    }

    protected boolean canFixTabs() {
        return layout.canFixTabs();
    }

    /**
     * Returns true when the event is consumed and must not reach the children. The event is kept
     * as the layout's previous event afterwards.
     */
    public boolean onInterceptTouch(final MotionEvent ev) {
        boolean consumed = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                consumed = onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    moved = true;
                    final MotionEvent previous = layout.getPreviousEvent();
                    lastMoveY = previous != null ? previous.getY() : ev.getY();
                    consumed = onDragStart(ev);
                }
                consumed |= onDragMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                consumed = moved && onTouchUp(ev);
                moved = false;
                break;
        }
        final MotionEvent previous = layout.getPreviousEvent();
        layout.setPreviousEvent(MotionEvent.obtain(ev));
        if (previous != null) {
            previous.recycle();
        }
        return consumed;
    }

    protected boolean onTouchDown(final MotionEvent e) {
        return false;
    }

    protected boolean onDragStart(final MotionEvent e) {
        return false;
    }

    /**
     * Reports the movement since the last event as a fling up (finger going up) or down.
     */
    protected boolean onDragMove(final MotionEvent e) {
        final float dy = lastMoveY - e.getY();
        lastMoveY = e.getY();
        if (dy > 0) {
            return onFlingUp(dy);
        } else if (dy < 0) {
            return onFlingDown(-dy);
        }
        return false;
    }

    protected boolean onTouchUp(final MotionEvent e) {
        return false;
    }

    protected boolean onFlingUp(float speed) {
        return false;
    }

    protected boolean onFlingDown(float speed) {
        return false;
    }
}
