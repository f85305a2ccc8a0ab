/*
 * Fling state whose fling ends in ScrollingTabsState; it reports ID 6, the same value as
 * FlingTabsState, and SavedState restores 6 as scrolling.
 */
package ru.yandex.blackwolf.view.tabs;

public class ScrollFlingState extends FlingTabsState {

    public ScrollFlingState(final TabsCoordinatorLayout control) {
        super(control);
    }

    @Override
    protected TabsState createState() {
        return new ScrollingTabsState(layout);
    }

    @Override
    public int getStateId() {
        return ID;
    }

    private static final int ID = 6;

}
