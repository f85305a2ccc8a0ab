/*
 * Tab state with id 1 that moves the tabs with each drag step and settles them when the finger
 * lifts. For each step that TabsState.onDragMove reports, it either hands over to ScrollFlingState
 * when the promo can take the movement, or translates the layout and records the direction in
 * showing. Becoming fixed switches to ExpandedTabsState.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

/**
 * Tabs follow the finger and settle shown or hidden when it is lifted. While the promo panel can
 * still scroll, the movement goes to the promo instead.
 */
public class ScrollingTabsState extends DragTabsState {

    private static final int ID = 1;

    /**
     * Holds the direction of the last drag step: false after a step up, true after a step down. It
     * starts false, so a lift after moves with no vertical change settles the tabs hidden.
     */
    private boolean showing;

    public ScrollingTabsState(final TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    public void onFixedChanged(boolean fixed) {
        if (fixed) {
            switchTo(new ExpandedTabsState(layout));
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        layout.notifyVisibility(true);
    }

    @Override
    protected boolean onFlingUp(float speed) {
        if (layout.isPromoExpandable()) {
            // Returning true consumes the event, so the children do not receive it.
            switchTo(new ScrollFlingState(layout));
            return true;
        }
        showing = false;
        // Example: a finger moving up 12 px translates by +12, and moving down 12 px translates by
        // -12. Returning false leaves the event for the children.
        layout.translateBy(speed);
        return false;
    }

    @Override
    protected boolean onFlingDown(float speed) {
        if (layout.isPromoCollapsible()) {
            switchTo(new ScrollFlingState(layout));
            return true;
        }
        showing = true;
        layout.translateBy(-speed);
        return false;
    }

    @Override
    protected boolean onTouchUp(final MotionEvent e) {
        // settle picks the final position from the last direction. The up event is not consumed.
        layout.settle(showing);
        return false;
    }

}
