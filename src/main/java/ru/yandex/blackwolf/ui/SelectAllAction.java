/*
 * Select-all menu action for a GenericListFragment page: it is offered once the list has loaded,
 * runs only while selection is not already active, and when invoked logs an analytics event and
 * turns selection on.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class SelectAllAction extends OptionsMenuController.PageAction {
    public SelectAllAction() {
        super(new MenuOptions.MenuItemOption(R.id.select_all));
    }

    @Override
    public void onInvoke() {
        AnalyticsAgent.getInstance(getContext()).trackEvent("select_all_items");
        ((GenericListFragment) getFragment()).enableSelection();
    }

    @Override
    protected boolean allowsAction() {
        return true;
    }

    @Override
    protected boolean canRun() {
        return !((GenericListFragment) getFragment()).isSelectionActive();
    }

    @Override
    protected boolean isAllowed() {
        return ((GenericListFragment) getFragment()).isLoaded();
    }
}
