/*
 * Menu option for the view settings item, enabled only when the fragment is filterable. Each
 * bindMenu fetches the item's ViewSettingsActionProvider and points its sort listener at the
 * host's sorter and its change listener at this controller. afterBind then sets the provider's
 * expanded state and, in grid mode, its descending flag from the fragment. A sort change refreshes
 * the fragment's options menu.
 */
package ru.yandex.blackwolf.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import ru.yandex.blackwolf.R;

public class ViewSettingsMenuController extends MenuOptions.OptionItem implements
        ViewSettingsActionProvider.SettingsChangeListener {
    private final GenericListFragment fragment;
    private final SortManager settings;
    private ViewSettingsActionProvider actionProvider;
    private boolean gridMode;

    public ViewSettingsMenuController(GenericListFragment fragment) {
        super(new MenuOptions.MenuItemOption(R.id.view_settings));
        this.fragment = fragment;
        settings = fragment.getListHost().getSorter();
    }

    @Override
    public boolean isEnabled() {
        return fragment.isFilterable();
    }

    @Override
    public void onAttached() {
    }

    // Clicks go to the action provider's dropdown, not to this item.
    @Override
    public void onInvoke() {
    }

    @Override
    protected void bindMenu(Menu menu) {
        super.bindMenu(menu);
        MenuItem item = menu.findItem(R.id.view_settings);
        // The old provider's dropdown is read before actionProvider is replaced, so a dropdown
        // still showing from before the menu was rebuilt is handed to the new provider.
        ViewSettingsDropdown settingsDropdown = actionProvider != null ? actionProvider.getSettingsView() : null;
        actionProvider = (ViewSettingsActionProvider) MenuItemCompat.getActionProvider(item);
        actionProvider.setSortListener(settings);
        actionProvider.setChangeListener(this);

        if (settingsDropdown != null && settingsDropdown.isShowing()) {
            actionProvider.setSettingsView(settingsDropdown);
        }
    }

    @Override
    void detach() {
        if (actionProvider != null) {
            // Clearing the listener keeps the provider from calling back into a detached
            // controller.
            actionProvider.setChangeListener((ViewSettingsActionProvider.SettingsChangeListener) null);
        }
        super.detach();
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public void onSortChanged() {
        fragment.refreshOptionsMenu();
    }

    @Override
    protected void afterBind() {
        // afterBind relies on bindMenu having set actionProvider first.
        actionProvider.setExpanded(gridMode);
        if (gridMode) {
            actionProvider.setDescending(fragment.isGridMode());
        }
    }
}
