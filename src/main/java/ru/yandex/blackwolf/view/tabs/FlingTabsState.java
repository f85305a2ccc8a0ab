/*
 * Base for states that follow a fling: while the promo panel can move in the fling direction, the
 * fling speed is applied as a content scroll, otherwise the subclass's createState takes over, as
 * it also does on any touch-down. Its ID is 6.
 */
package ru.yandex.blackwolf.view.tabs;

import android.view.MotionEvent;

public abstract class FlingTabsState extends ClickTabsState {

    public FlingTabsState(final TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    private void flingOrSnap(boolean up, float speed)
    {
        boolean isPromoScrollable = up ? layout.isPromoExpandable() : layout.isPromoCollapsible();
        if (isPromoScrollable) {
            // Speed is rounded to whole pixels, and scrollContentBy clamps the result to the promo
            // panel range.
            layout.scrollContentBy(Math.round(speed));
        } else {
            switchTo(createState());
        }
    }

    protected abstract TabsState createState();

    @Override
    protected boolean onFlingUp(float speed) {
        flingOrSnap(true, speed);
        return true;
    }

    @Override
    protected boolean onTouchDown(final MotionEvent e) {
        switchTo(createState());
        return super.onTouchDown(e);
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    protected boolean onFlingDown(float speed) {
        flingOrSnap(false, speed);
        return true;
    }

    private static final int ID = 6;

}
