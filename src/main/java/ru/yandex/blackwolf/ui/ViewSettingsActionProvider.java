/*
 * Action provider whose action view is a settings dropdown listing two sort options, by name and
 * by modified time. The dropdown is built lazily on the first onCreateActionView, with the current
 * sort listener handed to both options, and is then reused; setSettingsView can supply one
 * instead. The descending and expanded flags are only stored, except that toggleDescending also
 * notifies the change listener.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SortOrder;

public class ViewSettingsActionProvider extends androidx.core.view.ActionProvider {

    interface SettingsChangeListener {
        void onSortChanged();
    }

    /**
     * Null until onCreateActionView or setSettingsView sets it; once set, the same instance is
     * returned each time.
     */
    private ViewSettingsDropdown settingsView;
    private SortManager sortListener;
    private SettingsChangeListener changeListener;
    private boolean descending;
    private boolean expanded;

    public ViewSettingsActionProvider(Context context) {
        super(context);
    }

    /**
     * The sort listener is copied into each option when the view is created, so setSortListener
     * must come before the first call to onCreateActionView().
     */
    private ViewSettingsDropdown createSettingsView() {
        ViewSettingsDropdown settingsView = new ViewSettingsDropdown(getContext());
        // The provider registers itself as the dropdown's visibility listener.
        settingsView.setVisibilityListener(this);
        // Two options in a fixed order: ascending by name, then descending by modified time.
        settingsView.setItems(Arrays.asList(new SortOption(R.string.sort_name, sortListener, SortOrder.ASC_BY_NAME), new SortOption(R.string.sort_time, sortListener, SortOrder.MODIFIED_DESC)));
        return settingsView;
    }

    @Override
    public View onCreateActionView() {
        if (settingsView == null) {
            settingsView = this.createSettingsView();
        }
        return settingsView;
    }

    void setDescending(boolean value) {
        descending = value;
    }

    void setExpanded(boolean value) {
        expanded = value;
    }

    void setChangeListener(SettingsChangeListener listener) {
        changeListener = listener;
    }

    public void setSortListener(SortManager manager) {
        sortListener = manager;
    }

    public void setSettingsView(ViewSettingsDropdown settingsView) {
        // An instance set here, even before the first onCreateActionView, is returned as is, and
        // no default dropdown is built.
        this.settingsView = settingsView;
    }

    public ViewSettingsDropdown getSettingsView() {
        return settingsView;
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    boolean isExpanded() {
        return expanded;
    }

    boolean isDescending() {
        return descending;
    }

    void toggleDescending() {
        descending = !descending;
        // Listeners are told only on toggles; setDescending changes the flag without any notice.
        if (changeListener != null) {
            changeListener.onSortChanged();
        }
    }
}
