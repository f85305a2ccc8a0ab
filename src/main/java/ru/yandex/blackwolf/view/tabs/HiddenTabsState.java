/*
 * State with the tabs hidden, ID 0: a fling down moves to PinnedTabsState, becoming fixed moves to
 * ExpandingTabsState, and entering reports the tabs as not visible.
 */
package ru.yandex.blackwolf.view.tabs;

class HiddenTabsState extends DragTabsState {

    private static final int ID = 0;

    public HiddenTabsState(TabsCoordinatorLayout layoutContainer) {
        super(layoutContainer);
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    public void onFixedChanged(boolean state) {
        if (state) {
            switchTo(new ExpandingTabsState(layout));
        }
    }

    @Override
    protected boolean onFlingDown(float speed) {
        switchTo(new PinnedTabsState(layout, false));
        return true;
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        layout.notifyVisibility(false);
    }

}
