package ru.yandex.blackwolf.view.tabs;

// Like fixed state, but gets exited according to content scroll
public class AutoFixedTabsState extends FlingTabsState {

    public static final int ID = 7;

    public AutoFixedTabsState(final TabsCoordinatorLayout control) {
        super(control);
    }

    @Override
    protected TabsState createState() {
        return new FixedTabsState(layout, canFixTabs());
    }

    @Override
    public int getStateId() {
        return ID;
    }

}
