/*
 * Tab state with id 5. On entry it animates the tabs and content back in and reports the tabs
 * visible. Losing fixed moves it to scrolling, and the first touch down moves it to
 * ExpandedTabsState.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

/**
 * Hidden tabs coming back because the content became fixed; the next touch finds them expanded.
 */
public class ExpandingTabsState extends DragTabsState {

    private static final int ID = 5;

    public ExpandingTabsState(final TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    public void onFixedChanged(boolean fixed) {
        if (!fixed) {
            switchTo(new ScrollingTabsState(layout));
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        layout.animateTabs(true);
        layout.animateContent(true);
        layout.notifyVisibility(true);
    }

    @Override
    protected boolean onTouchDown(final MotionEvent e) {
        // The state is changed first. The consumed result of this down event still comes from the
        // inherited onTouchDown.
        switchTo(new ExpandedTabsState(layout));
        return super.onTouchDown(e);
    }

}
