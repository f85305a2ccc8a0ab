/*
 * Menu option that toggles a GenericListFragment between grid and list display and keeps its icon
 * and title in step with the current mode.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.R;

public class SwitchViewAction extends MenuOptions.OptionItem {

    private final GenericListFragment fragment;

    public SwitchViewAction(GenericListFragment fragment) {
        super(new MenuOptions.MenuItemOption(R.id.switch_view));
        this.fragment = fragment;
    }

    @Override
    public boolean isEnabled() {
        // Disabled whenever the fragment is filterable, even if the base item is enabled.
        return super.isEnabled() && !fragment.isFilterable();
    }

    @Override
    public void onInvoke() {
        fragment.toggleViewMode();
        // Rebuilds the menu so that afterBind shows the icon and title for the new mode.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    protected void afterBind() {
        boolean isGridMode = fragment.isGridMode();
        // Shows the mode a tap will switch to: in grid mode it offers list, otherwise grid.
        target.setIcon(isGridMode ? R.drawable.ic_menu_switch_list : R.drawable.ic_menu_switch_grid);
        target.setTitle(isGridMode ? R.string.actionbar_switch_view_to_list : R.string.actionbar_switch_view_to_tile);
    }
}
