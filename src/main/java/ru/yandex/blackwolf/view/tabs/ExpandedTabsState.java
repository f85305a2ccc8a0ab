package ru.yandex.blackwolf.view.tabs;

/**
 * Tabs stay shown because the target's content fits on screen and cannot scroll them away.
 */
public class ExpandedTabsState extends DragTabsState {

    private static final int ID = 3;

    public ExpandedTabsState(final TabsCoordinatorLayout layoutContainer) {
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
        layout.notifyVisibility(true);
    }

}
