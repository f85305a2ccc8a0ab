package ru.yandex.blackwolf.view.tabs;

/**
 * Tabs shown again over hidden ones. Unless fixed, moving the finger up lets them scroll away
 * with the content again.
 */
public class PinnedTabsState extends DragTabsState {

    private static final int ID = 4;

    private boolean fixed;

    public PinnedTabsState(final TabsCoordinatorLayout layoutContainer, final boolean fixed) {
        super(layoutContainer);
        this.fixed = fixed;
    }

    @Override
    public int getStateId() {
        return ID;
    }

    @Override
    public void onFixedChanged(boolean state) {
        fixed = state;
        if (state) {
            switchTo(new ExpandedTabsState(layout));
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
    protected boolean onFlingUp(float speed) {
        if (!fixed) {
            switchTo(new ScrollingTabsState(layout));
        }
        return false;
    }

}
