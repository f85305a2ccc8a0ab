/*
 * State in which the tabs animate out and the content is brought to translation 0. The fixed flag
 * marks entry from a fixed request: entry then cancels the gesture and scrolls the target in
 * instead of moving the content, and the first touch-down later moves the content and clears the
 * flag. While targetAtTop holds, the first vertical move beyond touchSlop restarts the gesture. A
 * fling up or down goes to AutoFixedTabsState while the promo panel can still expand or collapse.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

import ru.yandex.blackwolf.util.Preconditions2;

public class FixedTabsState extends TabsState {

    public static final int ID = 2;

    private boolean targetAtTop;
    private boolean fixed;

    public FixedTabsState(final TabsCoordinatorLayout control, final boolean fixed) {
        super(control);
        this.fixed = fixed;
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    public void onSnap(boolean snap) {
        if (snap) {
            layout.showTabs();
        }
    }

    @Override
    protected boolean onFlingUp(float speed) {
        if (layout.isPromoExpandable()) {
            switchTo(new AutoFixedTabsState(layout));
            return true;
        }
        return super.onFlingUp(speed);
    }

    @Override
    protected boolean onTouchDown(final MotionEvent e) {
        if (fixed) {
            layout.animateContent(false);
            fixed = false;
        }
        return false;
    }

    @Override
    protected boolean onFlingDown(float speed) {
        if (layout.isPromoCollapsible()) {
            switchTo(new AutoFixedTabsState(layout));
            return true;
        }
        return super.onFlingDown(speed);
    }

    @Override
    protected void onEnter() {
        layout.animateTabs(false);

        if (!fixed) {
            layout.animateContent(false);
        } else {
            layout.cancelGesture();
            layout.scrollTargetIn(true);
            // Read after scrollTargetIn, so it reflects the target once scrolled; true arms the
            // interception in onInterceptTouch.
            targetAtTop = layout.canTargetScrollUp();
        }

        layout.notifyVisibility(false);
    }

    @Override
    protected void onExit() {
        layout.scrollTargetIn(false);
    }

    @Override
    public boolean onInterceptTouch(final MotionEvent ev) {
        // Every move is consumed while armed; once one exceeds touchSlop, a synthetic down
        // restarts the gesture and interception stops. getPreviousEvent must be non-null here.
        if (targetAtTop && ev.getAction() == MotionEvent.ACTION_MOVE) {
            float offset = Math.abs(Preconditions2.checkNotNull(layout.getPreviousEvent()).getY() - ev.getY());
            if (offset > touchSlop) {
                layout.beginGesture();
                targetAtTop = false;
            }
            return true;
        }

        return super.onInterceptTouch(ev);
    }


}
